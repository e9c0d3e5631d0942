/*
 * Stand-in for the lanvatia speech engine's EvalResult (com.lanvatia.aiengine), written from this
 * app's callers only: carries the JSON text of one engine report.
 */
package com.lanvatia.aiengine;

public class EvalResult {

    private final String text;

    EvalResult(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
