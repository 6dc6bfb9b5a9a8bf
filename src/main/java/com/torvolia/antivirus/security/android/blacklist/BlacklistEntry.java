/*
 * Holds one blacklist record: a name, a value and an inclusive version range, with getters only
 * for name and value.
 */
package com.torvolia.antivirus.security.android.blacklist;

public final class BlacklistEntry {

    //region Fields
    private String name;
    private String value;
    /**
     * Inclusive bounds: EntryXmlParser keeps an entry only when the app's version code lies
     * between them.
     */
    private int minVersion;
    private int maxVersion;
    //endregion

    //region Constructors
    public BlacklistEntry(String name, String value, int minVersion, int maxVersion) {
        this.name = name;
        this.value = value;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }
    //endregion

    //region Access
    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }
    //endregion
}
