/*
 * Holds an immutable record with one required username, read from the JSON key username and passed
 * between Android components as a Parcelable. The Builder and the Parcel constructor both reach
 * the private constructor, which rejects null. As a result, every instance has a non-null
 * username, which equals and hashCode use without null checks.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

public final class AutoParcelGson_UserAuth extends UserAuth {
  private static final ClassLoader CL = AutoParcelGson_UserAuth.class.getClassLoader();

  @SerializedName("username")
  private final String username;

  private AutoParcelGson_UserAuth(
          String username) {
    // build() checks only that username() was called, not what value it was given. So
    // username(null) passes build() and fails here with NullPointerException "Null username", and
    // a null read from a Parcel fails the same way.
    if (username == null) {
      throw new NullPointerException("Null username");
    }
    this.username = username;
  }

  @Override
  public String getUsername() {
    return username;
  }

  @Override
  public String toString() {
    return "UserAuth{"
        + "username=" + username
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserAuth) {
      UserAuth that = (UserAuth) o;
      // this.username is never null, so no guard is needed. If that.getUsername() returns null,
      // the result is false.
      return (this.username.equals(that.getUsername()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other models: 1 times 1000003, XORed with username.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= username.hashCode();
    return h;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(username);
  }

  public static final Parcelable.Creator<AutoParcelGson_UserAuth> CREATOR = new Parcelable.Creator<AutoParcelGson_UserAuth>() {
    @Override
    public AutoParcelGson_UserAuth createFromParcel(Parcel in) {
      return new AutoParcelGson_UserAuth(in);
    }

    @Override
    public AutoParcelGson_UserAuth[] newArray(int size) {
      return new AutoParcelGson_UserAuth[size];
    }
  };

  private AutoParcelGson_UserAuth(Parcel in) {
    this(
        (String) in.readValue(CL)
    );
  }


  public static final class Builder extends UserAuth.Builder {
    private final BitSet set$ = new BitSet();

    private String username;

    public Builder() {
    }

    public Builder(UserAuth source) {
      username(source.getUsername());
    }

    @Override
    public UserAuth.Builder username(String username) {
      this.username = username;
      // Bit 0 is set even when the argument is null. The null check happens later, in the
      // constructor.
      set$.set(0);
      return this;
    }

    @Override
    public UserAuth build() {
      // Fails when username() was never called. For example, new Builder().build() throws
      // IllegalStateException with the message Missing required properties: username.
      if (set$.cardinality() < 1) {
        String[] propertyNames = {
            "username"
        };
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 1; i++) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcelGson_UserAuth(
          username);
    }
  }

}
