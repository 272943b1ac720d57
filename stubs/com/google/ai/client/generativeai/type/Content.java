/*
 * Stand-in for the generative AI client's prompt content: the images and texts of one prompt.
 */
package com.google.ai.client.generativeai.type;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In this stub the Bitmap and String themselves are kept as parts, unlike the library, which wraps
 * them in ImagePart and TextPart.
 */
public class Content {
    private final List<Object> mParts;

    private Content(List<Object> parts) {
        mParts = Collections.unmodifiableList(parts);
    }

    public List<Object> getParts() {
        return mParts;
    }

    public static class Builder {
        private final List<Object> mParts = new ArrayList<>();

        public Builder addImage(Bitmap image) {
            mParts.add(image);
            return this;
        }

        public Builder addText(String text) {
            mParts.add(text);
            return this;
        }

        public Content build() {
            return new Content(new ArrayList<>(mParts));
        }
    }
}
