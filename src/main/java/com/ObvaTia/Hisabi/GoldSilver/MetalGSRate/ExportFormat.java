/*
 * Lists the export formats, each with a description returned by toString and a file extension.
 * JSON maps to ".json", and any other constant would get ".txt".
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

public enum ExportFormat {

    JSON ("hisabicash json");

    private String mDescription;

    private ExportFormat(String aDescription) {
        mDescription = aDescription;
    }

    public String getExtension() {
        switch (this) {

            case JSON:
                return ".json";
            default:
                return ".txt";
        }
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
