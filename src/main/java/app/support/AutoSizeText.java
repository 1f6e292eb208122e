/*
 * Keeps an EditText's text shrunk to fit its width. bindAutoSize records the view's starting size,
 * then reruns one resize action on every layout change and every text change. That action restores
 * the starting size for empty text; otherwise it asks measureFittingTextSize for the largest
 * whole-pixel step that fits. All sizes are in pixels.
 */
package app.support;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AutoSizeText {
    /**
     * Unit 0 in setTextSize means pixels, matching getTextSize and the pixel value
     * measureFittingTextSize returns, so no density conversion happens.
     */
    private static final Unit bindAutoSize$lambda$0(float defaultTextSize, EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "edit");
        if (editText.getText().length() > 0) {
            Editable editableText = editText.getEditableText();
            Intrinsics.checkNotNullExpressionValue(editableText, "getEditableText(...)");
            editText.setTextSize(0, (float)AutoSizeText.measureFittingTextSize(editText, (CharSequence)editableText));
        } else {
            editText.setTextSize(0, defaultTextSize);
        }
        return Unit.INSTANCE;
    }

    public static final void bindAutoSize(final EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        // Captured once at binding time, so size changes this helper makes later don't alter the
        // value restored for empty text.
        final float textSize = editText.getTextSize();
        final Function1 action = target -> bindAutoSize$lambda$0(textSize, (EditText)target);
        editText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                bindAutoSize$lambda$1(action, editText, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        });
        // Only onTextChanged acts; the other two callbacks just check their argument.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "s");
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                action.invoke(editText);
            }
        });
    }

    /**
     * Starts from a fixed dimension resource rather than the view's current size. The result
     * therefore never exceeds that resource size, and it can grow back once text is deleted.
     */
    public static final float measureFittingTextSize(EditText editText, CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");
        Paint paint = (Paint)new Paint();
        Rect rect = new Rect();
        // Fifteen extra pixels are held back on top of the start and end padding. Example: a
        // measured width of 300 with 20 px padding on each side leaves 245 px. A string measuring
        // 260 px at the start size then loses one pixel of size per pass until its bounds are at
        // most 245.
        int horizontalPadding = 15 + editText.getPaddingStart() + editText.getPaddingEnd();
        // Before the first layout the measured width is 0, which makes this negative, so the loop
        // below drives the size down to 1.
        int availableWidth = editText.getMeasuredWidth() - horizontalPadding;
        float letterSpacing = (float)editText.getLetterSpacing();
        float textSize = (float)editText.getContext().getResources().getDimensionPixelSize(2131165888);
        String string = charSequence.toString();
        paint.setTypeface(editText.getTypeface());
        paint.setTextSize(textSize);
        paint.setLetterSpacing(letterSpacing);
        // Bounds are measured with the view's typeface and letter spacing, so the width test
        // matches what the EditText will draw.
        paint.getTextBounds(string, 0, string.length(), rect);
        // Shrink one pixel at a time until the text fits the available width or the size would reach zero
        while (rect.width() > availableWidth && textSize > 1.0f) {
            textSize -= 1.0f;
            paint.setTextSize(textSize);
            paint.getTextBounds(string, 0, string.length(), rect);
        }
        // Never below 1 when the resource size is at least 1, because the loop stops once textSize
        // reaches 1.
        return textSize;
    }

    /**
     * Ignores the layout coordinates: any layout pass, even one with unchanged bounds, triggers a
     * resize.
     */
    private static final void bindAutoSize$lambda$1(Function1 action, EditText editText, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        action.invoke(editText);
    }
}
