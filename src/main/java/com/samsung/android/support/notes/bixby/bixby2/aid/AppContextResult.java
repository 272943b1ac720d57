/*
 * Holds app-context data: a list of Concepts, a list of LlmContext entries and a capsule id. Each
 * field starts as null and only has a setter, with no getter.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

import java.util.ArrayList;

public class AppContextResult {
    ArrayList<Concepts> concepts = null;
    ArrayList<LlmContext> llmContext = null;
    String llmCapsuleId = null;

    public AppContextResult() {
    }

    public void setConcepts(ArrayList<Concepts> concepts) {
        this.concepts = concepts;
    }

    public void setLlmCapsuleId(String llmCapsuleId) {
        this.llmCapsuleId = llmCapsuleId;
    }

    public void setLlmContext(ArrayList<LlmContext> llmContext) {
        this.llmContext = llmContext;
    }
}
