package app.jalritix.barcode;

/**
 * Mutable holder for a string value.
 */
public class StringHolder {
    /**
     * Public and non-final, so any holder may reassign it, including to null.
     */
    public String value;
    public StringHolder(String value) {
        this.value = value;
    }
}
