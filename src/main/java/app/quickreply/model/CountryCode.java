package app.quickreply.model;

/**
 * One entry of CountryCodes.json. getCode returns the dial code stored by setDialCode, e.g. "+91".
 */
public class CountryCode {
    private String name;
    private String dialCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named getCode but returns dialCode. An entry whose dial code was never set gives null.
     */
    public String getCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }
}
