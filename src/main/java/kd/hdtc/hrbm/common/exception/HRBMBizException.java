/*
 * The product's business exception: the host shows its message to the user.
 */
package kd.hdtc.hrbm.common.exception;

import kd.bos.exception.KDBizException;

/**
 * 业务建模业务异常
 */
public class HRBMBizException extends KDBizException {

    private static final long serialVersionUID = 1L;

    public HRBMBizException(String message) {
        super(message);
    }
}
