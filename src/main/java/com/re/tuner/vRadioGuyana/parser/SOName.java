/*
 * Holds the station table name and the file name of the bundled database.
 */
package com.re.tuner.vRadioGuyana.parser;

public interface SOName {
    public static final String SO_TNAME = "tableVGuyana";
    public static final String SO_FNAME = "libVGuyana.so";
}
