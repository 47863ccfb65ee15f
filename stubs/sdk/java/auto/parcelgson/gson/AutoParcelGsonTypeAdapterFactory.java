package auto.parcelgson.gson;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for the auto-parcel-gson Gson factory (the library is not served by the registry).
 * Maps each {@link AutoParcelGson} abstract type to its generated subclass in the same package,
 * {@code AutoParcelGson_<Name>} (a nested type {@code Outer.Inner} to
 * {@code AutoParcelGson_Outer_Inner}), and reads and writes it with Gson's own adapter for that
 * subclass, so the subclass's {@code @SerializedName} fields give the JSON names.
 */
public final class AutoParcelGsonTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isAnnotationPresent(AutoParcelGson.class)) {
            return null;
        }
        String packageName = rawType.getPackage() == null ? "" : rawType.getPackage().getName() + ".";
        String simpleName = rawType.getName().substring(packageName.length()).replace('$', '_');
        try {
            Class<?> generated = Class.forName(packageName + "AutoParcelGson_" + simpleName, true,
                    rawType.getClassLoader());
            return (TypeAdapter<T>) gson.getAdapter(generated);
        } catch (ClassNotFoundException e) {
            throw new JsonParseException("No generated class for " + rawType.getName(), e);
        }
    }
}
