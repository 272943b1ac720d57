/*
 * Stand-in for the generative AI client's generation settings.
 */
package com.google.ai.client.generativeai.type;

public class GenerationConfig {
    public final Float temperature;

    private GenerationConfig(Float temperature) {
        this.temperature = temperature;
    }

    /**
     * Unlike the library's builder, this keeps only temperature.
     */
    public static class Builder {
        public Float temperature;

        public GenerationConfig build() {
            return new GenerationConfig(temperature);
        }
    }
}
