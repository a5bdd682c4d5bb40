/*
 * Translates text between two languages and exports text to a Word document, reporting each
 * outcome through its own LiveData. translateText starts an executor whose callback posts the
 * translated string or null. exportDocx runs a generator whose listener posts the success flag
 * together with the file.
 */
package app.translate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.recording.cleanup.StorageDirs;
import app.recording.wordgen.RecordWordGenerator;
import app.translate2.TextTranslateExecutor;

import com.elravia.recording.module.basetool.objects.XsrdLanguageData;

import java.io.File;

import kotlin.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 文本翻译及结果导出的ViewModel,
 */
public final class TextTranslateViewModel extends ViewModel {

    /**
     * Translated text, or null when the input was invalid or translation failed.
     */
    @NonNull
    public final MutableLiveData<String> spokenTextResult = new MutableLiveData<>();

    /**
     * Export outcome: a success flag paired with the file the generator reported, which may be
     * null.
     */
    @NonNull
    public final MutableLiveData<Pair<Boolean, File>> resultFile = new MutableLiveData<>();

    /**
     * Returns the same fixed name in the cache directory on every call, so each export targets the
     * previous export's path.
     */
    public final File getDocxResultFile() {
        final File directory = StorageDirs.INSTANCE.cacheDirectory();
        return new File(directory, "text_translate_result.docx");
    }

    @NonNull
    public final File getTxtResultFile() {
        final File directory = StorageDirs.INSTANCE.translateDirectory();
        return new File(directory, "text_translate_result.txt");
    }

    @NonNull
    public final LiveData<String> getResultTextData() {
        return this.spokenTextResult;
    }

    @NonNull
    public final LiveData<Pair<Boolean, File>> getResultFileData() {
        return this.resultFile;
    }

    public final void translateText(@Nullable String text,
                                    @Nullable XsrdLanguageData from,
                                    @Nullable XsrdLanguageData to) {
        // Text, from and to are all required; if any is missing, null is posted at once instead of
        // starting the executor.
        if (text != null && text.length() != 0 && from != null && to != null) {
            TextTranslateExecutor executor = new TextTranslateExecutor(text, from, to);
            executor.setCallback(new TextTranslateExecutor.Callback() {
                @Override
                public void onComplete(final boolean success,
                                       String result) {
                    // A failed translation posts null even if the executor supplied a result
                    // string.
                    TextTranslateViewModel.this.spokenTextResult.postValue(
                            success ? result : null);
                }
            });

            executor.start();
        } else {
            this.spokenTextResult.postValue(null);
        }
    }

    /**
     * Returns generate()'s value directly, and the later file outcome arrives through resultFile.
     * Null or empty text returns false and posts nothing.
     */
    public final boolean exportDocx(@Nullable String text) {
        if (text != null && text.length() != 0) {
            final RecordWordGenerator generator = new RecordWordGenerator(
                    text,
                    this.getDocxResultFile(),
                    new RecordWordGenerator.CompletionListener() {
                        @Override
                        public void onComplete(final boolean success,
                                               @Nullable File file) {
                            TextTranslateViewModel.this.resultFile.postValue(new Pair<>(success, file));
                        }
                    });
            return generator.generate();
        }

        return false;
    }
}
