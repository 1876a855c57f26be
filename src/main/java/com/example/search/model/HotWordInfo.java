/*
 * Immutable text of one hotword, taken from a line's first column.
 */
package com.example.search.model;

public class HotWordInfo {
    public final String word;

    public HotWordInfo(String word) {
        this.word = word;
    }
}
