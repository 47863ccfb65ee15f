/*
 * Spaces a card number typed into an EditText into groups of four without inserting any
 * characters. After each edit it removes its old spans and marks every fourth character with a
 * span that draws the glyph as usual but reports a wider size. The extra width is fixed once in
 * the constructor from the field's paint.
 */
package app.cardmanagement.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

public class CardNumberSpacingWatcher implements TextWatcher {
   public int spaceWidth;
   public boolean isUpdating;

   public CardNumberSpacingWatcher(EditText editText) {
      float emWidth = editText.getPaint().measureText("x");
      // The gap is 70% of the width of "x" in the field's paint, truncated to an int; a 20px "x"
      // gives a 14px gap.
      this.spaceWidth = (int)(emWidth * 0.7F);
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable s) {
      // Guards against the method running again while the spans are being rewritten.
      if (!this.isUpdating) {
         this.isUpdating = true;
         int usedSpaceWidth = this.spaceWidth;
         int length = s.length();
      
         // Old spans are removed first, so each pass starts from scratch and spans never pile up
         // or stay on characters that have moved.
         CardNumberSpacingWatcher.FixedWidthSpan[] spans = s.getSpans(0, s.length(), CardNumberSpacingWatcher.FixedWidthSpan.class);
      
         for(int i = 0; i < spans.length; ++i) {
            s.removeSpan(spans[i]);
         }
      
         // Widen every fourth character so the number reads in groups of four.
         for(int i = 1; i <= (length - 1) / 4; ++i) {
            // For length 16, (16-1)/4 is 3, which puts spans on indices 3, 7 and 11, so no gap
            // follows the last group; a length of 4 or less, including empty, adds none.
            s.setSpan(new CardNumberSpacingWatcher.FixedWidthSpan(usedSpaceWidth), 4 * i - 1, 4 * i, 33);
         }
      
         this.isUpdating = false;
      }
   }

   public static class FixedWidthSpan extends ReplacementSpan {
      public int width;

      public FixedWidthSpan(int width) {
         this.width = width;
      }

      @Override
      public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
         canvas.drawText(text, start, end, x, y, paint);
      }

      @Override
      public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
         int count = end - start;
         float[] widths = new float[count];
         paint.getTextWidths(text, start, end, widths);
         // The size is the sum of the covered glyph widths plus the fixed extra width, truncated
         // to an int after each addition; draw still paints the text at x, so the extra room falls
         // after the character.
         int summedWidth = this.width;

         for(int i = 0; i < count; ++i) {
            summedWidth = (int)(summedWidth + widths[i]);
         }

         return summedWidth;
      }
   }
}
