/*
 * Immutable holder for the "mask", "key" and "seed" values that Moshi maps from JSON. Lombok
 * generates fluent accessors and a nested Builder, and building with any of the three left null
 * throws a NullPointerException.
 */
package jp.co.valvilio.sdtd.user.challenges.internal.get.parameters;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.experimental.Accessors;

@Value
@Builder(builderClassName = "Builder")
@Accessors(fluent = true)
@Keep
public class ProofOfWorkParams {
  @Required
  @NonNull
  @Json(name = "mask")
  String mask;

  @Required
  @NonNull
  @Json(name = "key")
  String key;

  @Required
  @NonNull
  @Json(name = "seed")
  Long seed;
}
