/*
 * Immutable sentence text, already trimmed by DataParser.
 */
package com.example.search.model;

public class SentenceInfo {
    public final String content;

    public SentenceInfo(String content) {
        this.content = content;
    }
}
