/*
 * Holds a person's name parts as an immutable value that Gson can fill from JSON and that Android
 * can pass through a Parcel. Instances come from the Builder, which records each assigned property
 * in a BitSet and refuses to build until all five are set, or from CREATOR, which reads the five
 * strings back in the order writeToParcel wrote them. Both routes end in the checking constructor,
 * so a null for any part throws NullPointerException. equals and hashCode cover all five strings,
 * and equals accepts any GetNameResult, not just this class.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

public final class AutoParcelGson_GetNameResult extends GetNameResult {

    @SerializedName("lastName")
    private final String lastName;

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("firstNameKana")
    private final String firstNameKatakana;

    @SerializedName("lastNameKana")
    private final String lastNameKatakana;

    @SerializedName("middleName")
    private final String middleName;

    /**
     * Each null check runs before its assignment, so the first null in argument order is the one
     * named in the message; a Builder call such as lastName(null) sets its bit yet still fails
     * here.
     */
    private AutoParcelGson_GetNameResult(
            String lastName,
            String firstName,
            String firstNameKatakana,
            String lastNameKatakana,
            String middleName) {
        if (lastName == null) {
            throw new NullPointerException("Null lastName");
        }
        this.lastName = lastName;
        if (firstName == null) {
            throw new NullPointerException("Null firstName");
        }
        this.firstName = firstName;
        if (firstNameKatakana == null) {
            throw new NullPointerException("Null firstNameKatakana");
        }
        this.firstNameKatakana = firstNameKatakana;
        if (lastNameKatakana == null) {
            throw new NullPointerException("Null lastNameKatakana");
        }
        this.lastNameKatakana = lastNameKatakana;
        if (middleName == null) {
            throw new NullPointerException("Null middleName");
        }
        this.middleName = middleName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getFirstNameKatakana() {
        return firstNameKatakana;
    }

    @Override
    public String getLastNameKatakana() {
        return lastNameKatakana;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    @Override
    public String toString() {
        return "GetNameResult{lastName=" + lastName + ", firstName=" + firstName + ", firstNameKatakana=" + firstNameKatakana + ", lastNameKatakana=" + lastNameKatakana + ", middleName=" + middleName + '}';
    }

    @Override
    public boolean equals(Object o) {
        // Compares through the other object's getters, so any GetNameResult with the same five
        // values is equal; a null from that side yields false, since this side is never null.
        if (o == this) {
            return true;
        }
        if (o instanceof GetNameResult) {
            GetNameResult that = (GetNameResult) o;
            return (this.lastName.equals(that.getLastName()))
                    && (this.firstName.equals(that.getFirstName()))
                    && (this.firstNameKatakana.equals(that.getFirstNameKatakana()))
                    && (this.lastNameKatakana.equals(that.getLastNameKatakana()))
                    && (this.middleName.equals(that.getMiddleName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field, multiplies by 1000003 and then XORs in the field's hash; with lastName
        // "A" (hash 65), 1 * 1000003 = 1000003, then 1000003 ^ 65 = 999938. Later multiplications
        // overflow int and wrap around, and because the same five fields as equals are used, equal
        // values give equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= this.lastName.hashCode();
        h *= 1000003;
        h ^= this.firstName.hashCode();
        h *= 1000003;
        h ^= this.firstNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.lastNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.middleName.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout; the Parcel constructor must read in exactly
        // this order or values land in the wrong fields.
        dest.writeValue(lastName);
        dest.writeValue(firstName);
        dest.writeValue(firstNameKatakana);
        dest.writeValue(lastNameKatakana);
        dest.writeValue(middleName);
    }

    /**
     * Handed to readValue so the Parcel can resolve classes while reading.
     */
    private static final ClassLoader CLASS_LOADER = AutoParcelGson_GetNameResult.class.getClassLoader();

    private AutoParcelGson_GetNameResult(Parcel in) {
        // Goes through the checking constructor, so a Parcel carrying a null for any part fails
        // with NullPointerException.
        this((String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER));
    }

    /**
     * Android looks this static field up by name to rebuild instances; newArray only allocates the
     * typed array.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetNameResult> CREATOR = new Parcelable.Creator<AutoParcelGson_GetNameResult>() {
        @Override
        public AutoParcelGson_GetNameResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetNameResult(in);
        }

        @Override
        public AutoParcelGson_GetNameResult[] newArray(int size) {
            return new AutoParcelGson_GetNameResult[size];
        }
    };

    public static final class Builder extends GetNameResult.BaseBuilder {
        // Bit i is set once the i-th required property has been assigned
        private final BitSet fieldsSet = new BitSet();

        private String lastName;

        private String firstName;

        private String firstNameKatakana;

        private String lastNameKatakana;

        private String middleName;

        public Builder() {
        }

        /**
         * Copies through the setters rather than the fields so all five bits get set, and build()
         * succeeds at once for a source whose parts are non-null.
         */
        public Builder(GetNameResult source) {
            lastName(source.getLastName());
            firstName(source.getFirstName());
            firstNameKatakana(source.getFirstNameKatakana());
            lastNameKatakana(source.getLastNameKatakana());
            middleName(source.getMiddleName());
        }

        @Override
        public BaseBuilder lastName(String lastName) {
            this.lastName = lastName;
            fieldsSet.set(0);
            return this;
        }

        @Override
        public BaseBuilder firstName(String firstName) {
            this.firstName = firstName;
            fieldsSet.set(1);
            return this;
        }

        @Override
        public BaseBuilder firstNameKatakana(String firstNameKatakana) {
            this.firstNameKatakana = firstNameKatakana;
            fieldsSet.set(2);
            return this;
        }

        @Override
        public BaseBuilder lastNameKatakana(String lastNameKatakana) {
            this.lastNameKatakana = lastNameKatakana;
            fieldsSet.set(3);
            return this;
        }

        @Override
        public BaseBuilder middleName(String middleName) {
            this.middleName = middleName;
            fieldsSet.set(4);
            return this;
        }

        @Override
        public GetNameResult build() {
            // Lists every unset name in index order; after only lastName and firstName, the
            // message reads "Missing required properties: firstNameKatakana lastNameKatakana
            // middleName".
            if (fieldsSet.cardinality() < 5) {
                String[] fieldNames = new String[]{"lastName", "firstName", "firstNameKatakana", "lastNameKatakana", "middleName"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    if (!fieldsSet.get(i)) {
                        missing.append(' ').append(fieldNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetNameResult(
                    this.lastName,
                    this.firstName,
                    this.firstNameKatakana,
                    this.lastNameKatakana,
                    this.middleName);
        }

    }
}
