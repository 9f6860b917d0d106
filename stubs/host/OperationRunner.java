/*
 * Stand-in for the host platform's part in running an operation, and the program's start. It reads
 * one JSON input, seeds the in-memory store and the metadata, runs the operation through the named
 * plug-in in the host's order and prints the result as one JSON object. The README gives the
 * input's format.
 */
package host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.ISVServiceHelper;
import kd.bos.servicehelper.InMemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public final class OperationRunner {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES)
            .enable(DeserializationFeature.USE_LONG_FOR_INTS)
            .enable(SerializationFeature.INDENT_OUTPUT);

    private OperationRunner() {
    }

    public static void main(String[] args) throws IOException {
        String input = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        System.out.println(MAPPER.writeValueAsString(run(input)));
    }

    /**
     * Runs the operation that the JSON input names.
     *
     * @return success, the messages (level, pk, text), the option's variables and the whole store
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> run(String json) throws IOException {
        Map<String, Object> input = MAPPER.readValue(json, Map.class);
        InMemoryStore.clear();
        EntityMetadataCache.clear();
        ISVServiceHelper.setISVInfo(new ISVServiceHelper.ISVInfo((String) input.get("isv")));
        ((Map<String, Map<String, String>>) input.getOrDefault("metadata", Collections.emptyMap()))
                .forEach((number, fields) -> EntityMetadataCache.register(new MainEntityType(number, fields.entrySet().stream()
                        .map(field -> new DynamicProperty(field.getKey(), field.getValue())).collect(Collectors.toList()))));
        ((Map<String, List<Map<String, Object>>>) input.getOrDefault("store", Collections.emptyMap()))
                .forEach((entity, rows) -> SaveServiceHelper.save(toDynamicObjects(entity, rows).toArray(new DynamicObject[0])));
        OperateOption option = new OperateOption();
        ((Map<String, Object>) input.getOrDefault("variables", Collections.emptyMap()))
                .forEach((name, value) -> option.setVariableValue(name,
                        value instanceof String ? (String) value : SerializationUtils.toJsonString(value)));
        List<DynamicObject> batch = toDynamicObjects((String) input.get("entity"),
                (List<Map<String, Object>>) input.get("dataEntities"));

        List<Map<String, Object>> messages = new ArrayList<>();
        try {
            execute((String) input.get("plugin"), (String) input.get("operation"), option, batch, messages);
        } catch (Exception e) {
            // The host reports an exception from a plug-in as the operation's error.
            messages.add(message("error", null, e.getMessage() == null ? e.toString() : e.getMessage()));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", messages.stream().noneMatch(item -> "error".equals(item.get("level"))));
        result.put("messages", messages);
        result.put("variables", option.getVariables());
        Map<String, Object> store = new LinkedHashMap<>();
        InMemoryStore.all().forEach((entity, rows) -> store.put(entity, toJson(rows)));
        result.put("store", store);
        return result;
    }

    private static void execute(String plugInClass, String operationKey, OperateOption option, List<DynamicObject> batch,
            List<Map<String, Object>> messages) throws ReflectiveOperationException {
        AbstractOperationServicePlugIn plugIn =
                (AbstractOperationServicePlugIn) Class.forName(plugInClass).getDeclaredConstructor().newInstance();
        plugIn.setOption(option);
        // The field keys the plug-in adds here are never read, so every field the input gives
        // stays in the batch, unlike the host, where a field that nothing asks to load is missing
        // from the records the plug-in gets.
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validatorsArgs = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validatorsArgs);
        ExtendedDataEntity[] extendedDataEntities = batch.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        Set<DynamicObject> refused = new HashSet<>();
        for (AbstractValidator validator : validatorsArgs.getValidators()) {
            validator.initialize(extendedDataEntities, option);
            validator.validate();
            for (AbstractValidator.Message message : validator.getMessages()) {
                messages.add(message(message.level, message.dataEntity.getDataEntity().getPkValue(), message.text));
                if ("error".equals(message.level)) {
                    refused.add(message.dataEntity.getDataEntity());
                }
            }
        }
        // A record with an error leaves the batch; with none left the operation stops here.
        batch.removeAll(refused);
        if (batch.isEmpty()) {
            return;
        }
        DynamicObject[] dataEntities = batch.toArray(new DynamicObject[0]);
        boolean save = operationKey.startsWith("save");
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(operationKey, dataEntities));
        if (save) {
            // A save gives new records their ids before the transaction starts.
            batch.stream().filter(dataEntity -> dataEntity.getLong("id") == 0L)
                    .forEach(dataEntity -> dataEntity.set("id", InMemoryStore.newId()));
        }
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, dataEntities));
        if (save) {
            SaveServiceHelper.save(dataEntities);
        }
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(operationKey, dataEntities));
    }

    private static Map<String, Object> message(String level, Object pk, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("level", level);
        message.put("pk", pk);
        message.put("text", text);
        return message;
    }

    /**
     * A JSON object becomes a record of the entity, or of its "@entity" member; an array becomes an
     * entry whose rows are of the entry's name.
     */
    private static List<DynamicObject> toDynamicObjects(String entity, List<Map<String, Object>> rows) {
        return rows == null ? new ArrayList<>()
                : rows.stream().map(row -> toDynamicObject(entity, row)).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static DynamicObject toDynamicObject(String entity, Map<String, Object> json) {
        DynamicObject dataEntity = new DynamicObject(new DynamicObjectType((String) json.getOrDefault("@entity", entity)));
        json.forEach((name, value) -> {
            if (value instanceof Map) {
                value = toDynamicObject(name, (Map<String, Object>) value);
            } else if (value instanceof List) {
                DynamicObjectCollection collection = new DynamicObjectCollection(new DynamicObjectType(name));
                collection.addAll(toDynamicObjects(name, (List<Map<String, Object>>) value));
                value = collection;
            }
            if (!"@entity".equals(name)) {
                dataEntity.set(name, value);
            }
        });
        return dataEntity;
    }

    private static List<Object> toJson(List<DynamicObject> rows) {
        return rows.stream().map(row -> toJson(row, false)).collect(Collectors.toList());
    }

    private static Map<String, Object> toJson(DynamicObject dataEntity, boolean withEntity) {
        Map<String, Object> json = new LinkedHashMap<>();
        if (withEntity) {
            json.put("@entity", dataEntity.getDataEntityType().getName());
        }
        dataEntity.getValues().forEach((name, value) -> {
            if (value instanceof DynamicObject) {
                value = toJson((DynamicObject) value, true);
            } else if (value instanceof DynamicObjectCollection) {
                value = toJson((DynamicObjectCollection) value);
            } else if (value instanceof LocaleString) {
                value = value.toString();
            }
            json.put(name, value);
        });
        return json;
    }
}
