package auto.parcelgson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the auto-parcel-gson annotation (the library is not served by the registry).
 * Marks an abstract value type whose implementation is the generated class
 * {@code AutoParcelGson_<Name>} in the same package (the generated classes are in the source tree).
 * Kept at run time so that {@link auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory} finds it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoParcelGson {
}
