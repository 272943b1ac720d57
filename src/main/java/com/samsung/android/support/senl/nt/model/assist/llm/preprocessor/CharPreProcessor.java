/*
 * Turns bare carriage returns into line breaks by inserting a newline after each \r that has no \n
 * right before or after it. It scans the text backwards, so an insertion never shifts positions
 * still to be visited. Null or empty input is returned unchanged.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.preprocessor;

import android.text.TextUtils;

/**
 * \r 만으로 줄바꿈을 표시한 경우, 앞뒤에 \n 이 없는 \r 뒤에 \n 을 추가함.
 */
public class CharPreProcessor {


    public static String convertCarriageReturnToNewLine(String source) {
        if(TextUtils.isEmpty(source)) {
            return source;
        }

        StringBuffer sb = new StringBuffer(source);
        int lastPosition = sb.lastIndexOf("\r");
        int lastStringPosition = sb.length() - 1;

        // A trailing \r gets its \n appended here, because the loop below reads the character
        // after each \r and would run past the end.
        if (lastPosition == lastStringPosition) {
            sb.append('\n');
            lastPosition = sb.lastIndexOf("\r", lastStringPosition -1);
        }

        while (lastPosition > 0) { // when \r is the first position, break
            int nextIndex = lastPosition + 1;
            char nextCharacter = sb.charAt(nextIndex);
            char prevCharacter = sb.charAt(lastPosition - 1);
            // Example: "a\rb" becomes "a\r\nb", while "a\r\nb" and "a\n\rb" are left as they are.
            if( nextCharacter != '\n' && prevCharacter != '\n' ) {
                sb.insert(nextIndex, '\n');
            }
            lastPosition = sb.lastIndexOf("\r", lastPosition - 1);
        }

        // The loop stops before index 0 because it reads the preceding character, so a leading \r
        // is handled here by checking only the character after it.
        if (lastPosition == 0 && sb.charAt(1) != '\n') {
            sb.insert(lastPosition + 1, '\n');
        }

        return sb.toString();
    }

}
