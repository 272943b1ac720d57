/*
 * Installs a creator in DocConverterHelper whose create() builds a DocConverter and gives it a
 * PowerPointController and a WordController. setup() must run before the helper asks its creator
 * for an instance.
 */
package com.samsung.android.support.senl.nt.word;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.DocConverterHelper;
import com.samsung.android.support.senl.nt.word.common.DocConverter;
import com.samsung.android.support.senl.nt.word.powerpoint.PowerPointController;
import com.samsung.android.support.senl.nt.word.word.WordController;

public class DocConverterConfiguration {

    public static void setup() {
        // Each create() call builds new controller objects, so converters made by separate calls
        // share no controllers.
        DocConverterHelper.setCreator(new DocConverterHelper.Creator() {
            @Override
            public DocConverterHelper create() {
                DocConverter converter = new DocConverter();
                converter.setPowerPointController(new PowerPointController());
                converter.setWordController(new WordController());
                return converter;
            }
        });
    }
}
