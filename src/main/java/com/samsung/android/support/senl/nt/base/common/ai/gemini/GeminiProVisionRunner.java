/*
 * Sends an image together with a fixed math-solving prompt to the Gemini pro-vision model and
 * hands the generated text back through ResultCallback. Both public entry points build the request
 * through mathFormulaSolveInternal, which decodes the URI to a Bitmap, builds the model and
 * returns a ListenableFuture. The async path attaches a Guava callback that runs on the caller's
 * executor, while the sync path blocks on the future in getFutureWithResult. In either path a null
 * callback means the outcome is simply dropped.
 */
package com.samsung.android.support.senl.nt.base.common.ai.gemini;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.java.GenerativeModelFutures;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.ai.client.generativeai.type.GenerationConfig;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class GeminiProVisionRunner {
    public static final boolean ENABLE_MATH_SOLVE = false;

    private static final String TAG = "GeminiProVisionRunner";

    /**
     * Prompt text added after the image. It asks for the formulas, an explanation, the listed
     * answer options and a worked solution, with the reply written in Korean.
     */
    private static final String PROMPT_MATH_SOLVE =
            "<Instructions>\n" +
                    " - The image above represents a mathematical problem.\n" +
                    " - First return all the mathematical formulas or expressions found in this image. \n" +
                    " - Then return an explanation about the math problem and possible strategies to solve it.\n" +
                    " - Then return all the alternative answers listed at the bottom of this image.\n" +
                    " - Finally, solve the math problem and explain the steps to solve it. \n" +
                    " - This formula has a valid solution and is one of the options listed at the bottom of the image. Choose the most appropriate one.\n" +
                    " - Make response using Korean.\n" +
                    "</Instructions>\n" +
                    "math formulas, explanation and solution:";

    // use gemini-1.0-pro-vision-latest model

    private final Context mContext;

    public GeminiProVisionRunner(Context context) {
        mContext = context;
    }

    /**
     * Receives the outcome of one solve request. onFailure carries no detail, so every kind of
     * failure looks the same to the caller.
     */
    public interface ResultCallback {
        void onSuccess(String resultText);
        void onFailure();
    }

    /**
     * Blocks the calling thread until the future finishes. Returns null on an execution error or
     * an interruption, so the caller treats both as failure.
     */
    private GenerateContentResponse getFutureWithResult(ListenableFuture<GenerateContentResponse> future) {
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            LoggerBase.e(TAG, e.toString());
            if (e instanceof InterruptedException) {
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here to let code further up still see the interruption.
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    /**
     * Builds a new model object on every call, so nothing is reused between requests.
     */
    private ListenableFuture<GenerateContentResponse> mathFormulaSolveInternal(@NonNull Uri imageUri) {
        GenerationConfig.Builder configBuilder = new GenerationConfig.Builder();
        configBuilder.temperature = 0.7f;
        GenerativeModel gm = new GenerativeModel(
                "gemini-1.0-pro-vision-latest",
                "INSERT API KEY",
                configBuilder.build());

        GenerativeModelFutures model = GenerativeModelFutures.from(gm);
        // The image is decoded from the URI on each call using this runner's context. It is added
        // before the text, which matches the prompt's wording "the image above".
        Bitmap input = UriFileUtils.getBitmap(mContext, imageUri);
        Content promptContents = new Content.Builder()
                .addImage(input)
                .addText(PROMPT_MATH_SOLVE)
                .build();

        return model.generateContent(promptContents);
    }

    /**
     * The callback runs on the given executor. A successful response whose text is null or empty
     * is reported as onFailure rather than onSuccess.
     */
    public void mathFormulaSolveAsync(@NonNull Uri uri, ResultCallback callback, Executor executor) {
        Futures.addCallback(mathFormulaSolveInternal(uri), new FutureCallback<GenerateContentResponse>() {
            @Override
            public void onSuccess(GenerateContentResponse result) {
                String resultText = result.getText();
                if (callback != null) {
                    if (!TextUtils.isEmpty(resultText)) {
                        callback.onSuccess(resultText);
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, executor);
    }

    /**
     * Blocks the calling thread until the model answers. Unlike the async path, any non-null
     * response goes to onSuccess, even when its text is empty or null.
     */
    public void mathFormulaSolveSync(@NonNull Uri uri, ResultCallback callback) {
        ListenableFuture<GenerateContentResponse> request = mathFormulaSolveInternal(uri);
        GenerateContentResponse result = getFutureWithResult(request);
        if (result != null) {
            if (callback != null) {
                callback.onSuccess(result.getText());
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
