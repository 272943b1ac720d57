package com.samsung.android.support.senl.nt.model.assist.llm.preprocessor;

/**
 * 입력된 텍스트 라인에 대한 전처리기.
 */
public class LinePreProcessor {

    /**
     * Repeats until stable, so any run of three or more newlines ends as exactly two.
     */
    public String removeRepeatedEmptyLine(String rawLine) {
        int previousLength = -1;
        do {
            // 3번 줄바꿈을 2번 줄바꿈으로 바꾸며, 길이가 더 이상 줄지 않을 때까지 반복함.
            previousLength = rawLine.length();
            rawLine = rawLine.replace("\n\n\n", "\n\n");
        } while (previousLength != rawLine.length());

        return rawLine;
    }
}
