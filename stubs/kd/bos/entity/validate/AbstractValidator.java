/*
 * Stand-in for the host platform's validator base: the host hands it the batch and the option,
 * calls validate, and collects the messages it adds against each record.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    private ExtendedDataEntity[] dataEntities;

    private OperateOption option;

    private final List<Message> messages = new ArrayList<>();

    public abstract void validate();

    public void initialize(ExtendedDataEntity[] dataEntities, OperateOption option) {
        this.dataEntities = dataEntities;
        this.option = option;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public OperateOption getOption() {
        return option;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String text) {
        messages.add(new Message("error", dataEntity, text));
    }

    public void addWarningMessage(ExtendedDataEntity dataEntity, String text) {
        messages.add(new Message("warning", dataEntity, text));
    }

    public void addMessage(ExtendedDataEntity dataEntity, String text) {
        messages.add(new Message("info", dataEntity, text));
    }

    /**
     * One message of a validator: its level, the record it is on and its text.
     */
    public static final class Message {

        public final String level;

        public final ExtendedDataEntity dataEntity;

        public final String text;

        Message(String level, ExtendedDataEntity dataEntity, String text) {
            this.level = level;
            this.dataEntity = dataEntity;
            this.text = text;
        }
    }
}
