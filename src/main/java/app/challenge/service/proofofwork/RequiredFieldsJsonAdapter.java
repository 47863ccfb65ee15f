/*
 * Adds a null check for fields marked @Required on top of whatever adapter Moshi would otherwise
 * use. The factory inspects each requested type's own declared fields and keeps the non-primitive
 * ones that carry @Required. If any exist, it wraps the next adapter in the chain. Reading and
 * writing then delegate to that adapter and throw JsonDataException when a required field is null.
 */
package app.challenge.service.proofofwork;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;

public class RequiredFieldsJsonAdapter extends JsonAdapter<Object> {

    public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
        @SuppressWarnings("NullableProblems")
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            // Only fields declared on the raw class itself are checked; inherited fields are
            // ignored.
            final Field[] fields = Types.getRawType(type).getDeclaredFields();
            final List<Field> required = new ArrayList<>();
            for (Field field : fields) {
                // Every declared field is made accessible here so that checkRequiredFields can
                // later read private fields.
                field.setAccessible(true);
                // Primitive fields are skipped because they cannot hold null.
                if (!field.getType().isPrimitive() && field.isAnnotationPresent(Required.class)) {
                    required.add(field);
                }
            }

            if (required.isEmpty()) {
                // Returning null tells Moshi that this factory declines the type, leaving it to
                // later factories.
                return null;
            }

            // adapter of the next factory registered after this one
            final JsonAdapter<Object> result = moshi.nextAdapter(this, type, annotations);
            return new RequiredFieldsJsonAdapter(result, required);
        }
    };
    public final JsonAdapter<Object> delegate;
    public final List<Field> requiredFields;

    @SuppressWarnings("SyntheticAccessor")
    public RequiredFieldsJsonAdapter(JsonAdapter<Object> delegate, List<Field> fields) {
        this.delegate = delegate;
        this.requiredFields = fields;
    }

    @Override
    public Object fromJson(JsonReader jsonReader) throws IOException {
        final Object object = delegate.fromJson(jsonReader);
        if (object != null) {
            // Checked after decoding, so both a missing key and an explicit null fail. A null
            // top-level value is allowed through.
            checkRequiredFields(object, jsonReader.getPath());
        }
        return object;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Object value) throws IOException {
        if (value != null) {
            // Checked before delegating, so this adapter writes nothing for an object with a null
            // required field.
            checkRequiredFields(value, jsonWriter.getPath());
        }
        delegate.toJson(jsonWriter, value);
    }

    public final void checkRequiredFields(Object object, String path) {
        for (Field field : requiredFields) {
            try {
                if (field.get(object) == null) {
                    throw new JsonDataException("Required field is null: " + path + "." + field.getName());
                }
            } catch (IllegalAccessException e) {
                // The fields were made accessible in the factory, so this is not expected to
                // happen.
                throw new AssertionError(e);
            }
        }
    }
}
