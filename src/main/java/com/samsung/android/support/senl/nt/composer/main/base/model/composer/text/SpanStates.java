/*
 * Holds one mutable style-state object per text attribute (colors, indent, task, bold, italic,
 * underline, strikethrough, and separate body-text and text-box variants of font size and
 * alignment), assembled once through the nested Builder. The Builder creates a state object only
 * when its method is called, and build() hands the collected references to the private
 * constructor, so any attribute never requested stays null. After that, the getters and setters
 * read or swap those objects. getFontSize and getAlign ask the IContract given to the Builder on
 * every call to choose between the body-text and text-box variant.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextAlign;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Bold;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.FontBgColor;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.FontColor;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.FontSize;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Indent;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Italic;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.ShapeStyleSpan;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Strikethrough;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Task;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.TextBoxAlign;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.TextBoxFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Underline;

public class SpanStates {
    /**
     * Decides, on each call of getFontSize and getAlign, which of the two variant fields is
     * returned.
     */
    private IContract contract;
    /**
     * Body-text and text-box font size and alignment are kept side by side, and only one of each
     * pair is exposed at a time, chosen through the contract.
     */
    protected BodyTextFontSize bodyTextFontSize;
    protected BodyTextAlign bodyTextAlign;
    protected FontColor fontColor;
    protected FontBgColor fontBgColor;

    protected Indent indent;

    protected Task task;

    protected Bold bold;
    protected Italic italic;
    protected Underline underline;
    protected Strikethrough strikethrough;

    protected TextBoxFontSize textBoxFontSize;
    protected TextBoxAlign textBoxAlign;

    /**
     * Only reachable through Builder.build(). It copies each reference as is, so a field whose
     * builder method was never called is null here.
     */
    private SpanStates(Builder builder) {
        this.contract = builder.contract;

        this.bodyTextFontSize = builder.bodyTextFontSize;
        this.bodyTextAlign = builder.bodyTextAlign;
        this.fontColor = builder.fontColor;
        this.fontBgColor = builder.fontBgColor;

        this.indent = builder.indent;

        this.task = builder.task;

        this.bold = builder.bold;
        this.italic = builder.italic;
        this.underline = builder.underline;
        this.strikethrough = builder.strikethrough;

        this.textBoxFontSize = builder.textBoxFontSize;
        this.textBoxAlign = builder.textBoxAlign;
    }

    /**
     * Maps a numeric style type onto one of the four toggle states: 5 gives bold, 6 italic, 7
     * underline and 20 strikethrough. Any other value, for example 8, throws IllegalStateException
     * rather than returning null.
     */
    public ShapeStyleSpan getShapeStyleSpanState(int styleType) {
        ShapeStyleSpan result;
        switch (styleType) {
            case 5:
                result = getBold();
                break;
            case 6:
                result = getItalic();
                break;
            case 7:
                result = getUnderline();
                break;
            case 20:
                result = getStrikethrough();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + styleType);
        }
        return result;
    }

    /**
     * Disables both font-size variants at once, whichever one the contract currently selects, and
     * leaves every other state as it is.
     */
    public void clear() {
        this.bodyTextFontSize.setEnable(false);
        this.textBoxFontSize.setEnable(false);
    }

    /**
     * Returns bodyTextAlign when the contract reports body text as selected, otherwise
     * textBoxAlign, so the answer can change between calls as the selection moves.
     */
    public Alignment getAlign() {
        return this.contract.isSelectedBodyText() ? bodyTextAlign : textBoxAlign;
    }

    public Bold getBold() {
        return this.bold;
    }

    public FontBgColor getFontBgColor() {
        return this.fontBgColor;
    }

    public FontColor getFontColor() {
        return this.fontColor;
    }

    public FontSize getFontSize() {
        return this.contract.isSelectedBodyText() ? bodyTextFontSize : textBoxFontSize;
    }

    public Indent getIndent() {
        return this.indent;
    }

    public Italic getItalic() {
        return this.italic;
    }

    public Strikethrough getStrikethrough() {
        return this.strikethrough;
    }

    public Task getTask() {
        return this.task;
    }

    public Underline getUnderline() {
        return this.underline;
    }

    /**
     * Resets through the getters, so only the font size and alignment variant selected at this
     * moment is reset while the other variant keeps its value. The task state is not touched.
     */
    public void resetToDefault() {
        getFontSize().reset();
        getFontColor().reset();
        getFontBgColor().reset();
        getAlign().reset();
        getUnderline().reset();
        getStrikethrough().reset();
        getItalic().reset();
        getBold().reset();
        getIndent().reset();
    }

    /**
     * Setters swap in a new state object after construction, and the getters return whatever
     * object was set last.
     */
    public void setBodyTextAlign(BodyTextAlign bodyTextAlign) {
        this.bodyTextAlign = bodyTextAlign;
    }

    public void setBodyTextFontSize(BodyTextFontSize bodyTextFontSize) {
        this.bodyTextFontSize = bodyTextFontSize;
    }

    public void setBold(Bold bold) {
        this.bold = bold;
    }

    public void setFontBgColor(FontBgColor fontBgColor) {
        this.fontBgColor = fontBgColor;
    }

    public void setFontColor(FontColor fontColor) {
        this.fontColor = fontColor;
    }

    public void setIndent(Indent indent) {
        this.indent = indent;
    }

    public void setItalic(Italic italic) {
        this.italic = italic;
    }

    public void setStrikethrough(Strikethrough strikethrough) {
        this.strikethrough = strikethrough;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public void setTextBoxAlign(TextBoxAlign textBoxAlign) {
        this.textBoxAlign = textBoxAlign;
    }

    public void setTextBoxFontSize(TextBoxFontSize textBoxFontSize) {
        this.textBoxFontSize = textBoxFontSize;
    }

    public void setUnderline(Underline underline) {
        this.underline = underline;
    }

    /**
     * Supplied by the owner of the states to tell whether body text, rather than a text box, is
     * the current target.
     */
    public interface IContract {
        boolean isSelectedBodyText();
    }

    /**
     * Collects state objects before build(). Each call overwrites the previous object for that
     * attribute, so the last call wins, and the no-argument forms use each state class's own
     * no-argument constructor.
     */
    public static class Builder {
        private BodyTextFontSize bodyTextFontSize;
        private BodyTextAlign bodyTextAlign;
        private FontColor fontColor;
        private FontBgColor fontBgColor;
        private Task task;
        private Indent indent;
        private Bold bold;
        private Italic italic;
        private Underline underline;
        private Strikethrough strikethrough;
        private TextBoxFontSize textBoxFontSize;
        private TextBoxAlign textBoxAlign;

        private IContract contract;

        /**
         * The contract is stored and later passed into the built SpanStates, where it drives the
         * body-text versus text-box choice.
         */
        public Builder(IContract contract) {
            this.contract = contract;
        }

        /**
         * Creates default alignment objects for both the body-text and the text-box variant, so
         * either can be returned later.
         */
        public Builder align() {
            this.bodyTextAlign().textBoxAlign();
            return this;
        }

        public Builder align(int align) {
            this.bodyTextAlign(align).textBoxAlign(align);
            return this;
        }

        public Builder bodyTextAlign() {
            this.bodyTextAlign = new BodyTextAlign();
            return this;
        }

        public Builder bodyTextAlign(int align) {
            this.bodyTextAlign = new BodyTextAlign(align);
            return this;
        }

        public Builder bodyTextFontSize(int size) {
            this.bodyTextFontSize = new BodyTextFontSize(size);
            return this;
        }

        public Builder bodyTextFontSize(int enterCount, int size) {
            this.bodyTextFontSize = new BodyTextFontSize(enterCount, size);
            return this;
        }

        public Builder bold() {
            this.bold = new Bold();
            return this;
        }

        public Builder bold(boolean isActive) {
            this.bold = new Bold(isActive);
            return this;
        }

        public Builder fontBgColor() {
            this.fontBgColor = new FontBgColor();
            return this;
        }

        public Builder fontBgColor(int color) {
            this.fontBgColor = new FontBgColor(color);
            return this;
        }

        public Builder fontColor(int color) {
            this.fontColor = new FontColor(color);
            return this;
        }

        /**
         * Fills both font-size variants with the same size, so the initial value seen through
         * getFontSize does not depend on which target is selected.
         */
        public Builder fontSize(int size) {
            this.bodyTextFontSize(size).textBoxFontSize(size);
            return this;
        }

        /**
         * Forwards both arguments, in the same order, to the two-argument body-text and text-box
         * font-size methods.
         */
        public Builder fontSize(int size, int fontState) {
            this.bodyTextFontSize(size, fontState).textBoxFontSize(size, fontState);
            return this;
        }

        public Builder indent() {
            this.indent = new Indent();
            return this;
        }

        public Builder indent(int indent) {
            this.indent = new Indent(indent);
            return this;
        }

        public Builder italic() {
            this.italic = new Italic();
            return this;
        }

        public Builder italic(boolean isActive) {
            this.italic = new Italic(isActive);
            return this;
        }

        public Builder strikethrough() {
            this.strikethrough = new Strikethrough();
            return this;
        }

        public Builder strikethrough(boolean isActive) {
            this.strikethrough = new Strikethrough(isActive);
            return this;
        }

        public Builder task() {
            this.task = new Task();
            return this;
        }

        public Builder task(int isActive) {
            this.task = new Task(isActive);
            return this;
        }

        public Builder textBoxAlign() {
            this.textBoxAlign = new TextBoxAlign();
            return this;
        }

        public Builder textBoxAlign(int align) {
            this.textBoxAlign = new TextBoxAlign(align);
            return this;
        }

        public Builder textBoxFontSize(int size) {
            this.textBoxFontSize = new TextBoxFontSize(size);
            return this;
        }

        public Builder textBoxFontSize(int enterCount, int size) {
            this.textBoxFontSize = new TextBoxFontSize(enterCount, size);
            return this;
        }

        public Builder underline() {
            this.underline = new Underline();
            return this;
        }

        public Builder underline(boolean isActive) {
            this.underline = new Underline(isActive);
            return this;
        }

        /**
         * May be called more than once. Each call makes a new SpanStates that shares the same
         * state objects held by this Builder.
         */
        public SpanStates build() {
            return new SpanStates(this);
        }
    }
}
