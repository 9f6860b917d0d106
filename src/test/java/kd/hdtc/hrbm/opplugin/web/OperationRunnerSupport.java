/*
 * Runs an operation through the host runner, as the start command does, and reads its result.
 * Inputs are written with single quotes, which the runner accepts.
 */
package kd.hdtc.hrbm.opplugin.web;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import host.OperationRunner;
import kd.bos.dataentity.serialization.SerializationUtils;

public final class OperationRunnerSupport {

    private OperationRunnerSupport() {
    }

    public static Map<String, Object> run(String json) {
        try {
            return OperationRunner.run(json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> stored(Map<String, Object> result, String entity) {
        return ((Map<String, List<Map<String, Object>>>) result.get("store")).getOrDefault(entity, Collections.emptyList());
    }

    public static List<Object> column(Map<String, Object> result, String entity, String field) {
        return stored(result, entity).stream().map(row -> row.get(field)).collect(Collectors.toList());
    }

    /**
     * @return each message as "pk: text"
     */
    @SuppressWarnings("unchecked")
    public static List<String> messages(Map<String, Object> result) {
        return ((List<Map<String, Object>>) result.get("messages")).stream()
                .map(message -> message.get("pk") + ": " + message.get("text")).collect(Collectors.toList());
    }

    /**
     * @return the case rule of the only ext case management record, which must be in effect
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> effectiveCaseRule(Map<String, Object> result) {
        List<Map<String, Object>> extCaseManages = stored(result, "hrbm_extcasemanage");
        if (extCaseManages.size() != 1 || !"1".equals(extCaseManages.get(0).get("status"))) {
            throw new AssertionError("not one ext case management record in effect: " + extCaseManages);
        }
        return SerializationUtils.fromJsonString((String) extCaseManages.get(0).get("caserule"), Map.class);
    }
}
