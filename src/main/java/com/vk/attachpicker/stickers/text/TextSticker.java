/*
 * Draws multi-line story text as a canvas sticker, with an optional background shape and mention
 * highlights. Each update resets the paint from a TextStickerInfo, rebuilds the StaticLayout at
 * the fixed maximum width, measures the widest line, and binds a background drawer and a mention
 * delegate to the new layout. When the text size changes, the sticker is moved so that it stays
 * anchored by its alignment. Drawing shifts the canvas so the layout, which is maxWidth wide,
 * lines up with the measured text width, then paints the background, the text and the mentions at
 * the sticker alpha.
 */
package com.vk.attachpicker.stickers.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.attachpicker.stickers.CanvasSticker;
import com.vk.attachpicker.stickers.ISticker;
import com.vk.attachpicker.stickers.text.delegates.TextStickerMentionDelegate;
import com.vk.dto.stories.model.clickable.ClickableSticker;
import com.vk.stories.views.drawers.background.StoryTextBackgroundDrawer;
import com.vk.stories.views.drawers.background.TextBackgroundSource;

import java.util.List;

public class TextSticker extends CanvasSticker implements TextBackgroundSource, MakerOfClickableStickers
{
    /**
     * Wrap width for the StaticLayout; any text wider than this breaks onto new lines.
     */
    private final int maxWidth;
    @Nullable
    private StaticLayout layout;
    private CharSequence text;
    private final TextPaint textPaint;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of the longest laid-out line, cut to whole pixels, and reported as the sticker's
     * original width.
     */
    private float textWidth;
    private TextStickerInfo info;
    private StoryTextBackgroundDrawer backgroundDrawer;
    @Nullable
    private TextStickerMentionDelegate mentionDelegate;

    public TextSticker(int width, @Nullable CharSequence charSequence, @NonNull TextStickerInfo textStickerInfo) {
        maxWidth = width;
        info = textStickerInfo;
        textPaint = createTextPaint(textStickerInfo.typeface, textStickerInfo.textColor, textStickerInfo.textSize);
        applyShadow();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundDrawer = TextBackgroundInfo.createDrawer(textStickerInfo.backgroundType);
        update(textStickerInfo, charSequence);
    }

    /**
     * Used by copy: the new sticker gets its own copy of the text paint, then update rebuilds the
     * layout and the background drawer from the same info and text.
     */
    private TextSticker(@NonNull TextSticker textSticker) {
        maxWidth = textSticker.maxWidth;
        info = textSticker.info;
        textPaint = new TextPaint(textSticker.textPaint);
        backgroundPaint.setStyle(Paint.Style.FILL);
        textWidth = textSticker.textWidth;
        backgroundDrawer = textSticker.backgroundDrawer;
        update(textSticker.info, textSticker.text);
    }

    private static TextPaint createTextPaint(Typeface typeface, int color, float textSize) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    private void updateLayout(@Nullable CharSequence charSequence) {
        float previousWidth;
        float previousHeight;
        if (charSequence == null) {
            // Null text is shown as a three-dot placeholder, so the layout is never built from
            // null.
            charSequence = "...";
        }
        text = charSequence;
        // The old size is kept before rebuilding; on the first layout it is zero, which turns off
        // the anchoring shift below.
        if (layout != null) {
            previousWidth = getOriginalWidth();
            previousHeight = getOriginalHeight();
        } else {
            previousHeight = 0.0f;
            previousWidth = 0.0f;
        }
        // includepad is false, so the layout height leaves out extra font padding.
        layout = new StaticLayout(text, textPaint, maxWidth, info.alignment, info.lineSpacingMultiplier, info.lineSpacingExtra, false);
        textWidth = 0.0f;
        for (int i = 0; i < layout.getLineCount(); i++) {
            float lineWidth = layout.getLineWidth(i);
            if (textWidth < lineWidth) {
                // The cast truncates, so a widest line of 120.7 gives a textWidth of 120.
                textWidth = (int) lineWidth;
            }
        }
        // Shift the sticker so the text stays anchored after its size changes
        if (previousWidth != 0.0f && previousHeight != 0.0f) {
            // Text shrinking in height from 100 to 60 gives an offsetY of 20, keeping it centred
            // on the old box.
            float offsetY = (previousHeight - getOriginalHeight()) / 2.0f;
            // Centred text moves by half the width change, for example 25 when it shrinks from 200
            // to 150; opposite-aligned text moves by the whole change, and normal alignment
            // doesn't move, so the aligned edge or centre stays in place.
            float offsetX = info.alignment == Layout.Alignment.ALIGN_CENTER ? (previousWidth - getOriginalWidth()) / 2.0f : info.alignment == Layout.Alignment.ALIGN_OPPOSITE ? previousWidth - getOriginalWidth() : 0.0f;
            float rotation = getStickerRotation();
            // Placing the translate between opposite rotations about the text centre applies the
            // offset along the rotated sticker's own axes.
            rotate(rotation, getOriginalWidth() / 2.0f, getOriginalHeight() / 2.0f);
            translate(offsetX, offsetY);
            rotate(-rotation, getOriginalWidth() / 2.0f, getOriginalHeight() / 2.0f);
        }
        // Each new layout gets a fresh mention delegate, because line positions change.
        mentionDelegate = new TextStickerMentionDelegate(layout);
        if (backgroundDrawer != null) {
            backgroundDrawer.bind(this);
        }
    }

    private void applyShadow() {
        ShadowLayerInfo shadowLayerInfo = info.shadow;
        // When the shadow is off, the shadow layer is cleared, so a shadow from earlier info
        // doesn't remain.
        if (shadowLayerInfo.enabled) {
            textPaint.setShadowLayer(shadowLayerInfo.radius, shadowLayerInfo.dx, shadowLayerInfo.dy, shadowLayerInfo.color);
        } else {
            textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }
    }

    @NonNull
    @Override
    public ISticker copy(@Nullable ISticker sticker) {
        // A given sticker must be a TextSticker and is filled as the target; without one, a copy
        // of this sticker is made, and the base copy then fills in the CanvasSticker fields.
        TextSticker textSticker = sticker != null ? (TextSticker) sticker : new TextSticker(this);
        super.copy(textSticker);
        return textSticker;
    }

    @NonNull
    public String getLineText(int line) {
        // Returns the characters of one laid-out line, including any trailing space or newline, or
        // an empty string before a layout exists.
        return layout != null ? text.toString().substring(layout.getLineStart(line), layout.getLineEnd(line)) : "";
    }

    public void getLineBounds(int line, @NonNull Rect rect) {
        // Requires a built layout; the bounds are in layout coordinates.
        rect.left = (int) layout.getLineLeft(line);
        rect.top = layout.getLineTop(line);
        rect.right = (int) layout.getLineRight(line);
        rect.bottom = layout.getLineBottom(line);
    }

    @Override // com.vk.attachpicker.stickers.CanvasSticker
    public void draw(@NonNull Canvas canvas) {
        if (layout == null) {
            return;
        }
        int saveCount = canvas.save();
        // The layout is maxWidth wide but the sticker is textWidth wide, so centred text 300 wide
        // in a 500-wide layout shifts the canvas by -100 and starts at 0.
        if (info.alignment == Layout.Alignment.ALIGN_CENTER) {
            canvas.translate((textWidth - maxWidth) / 2.0f, 0.0f);
        } else if (info.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            canvas.translate(textWidth - maxWidth, 0.0f);
        }
        int alpha = getStickerAlpha();
        StoryTextBackgroundDrawer storyTextBackgroundDrawer = backgroundDrawer;
        if (storyTextBackgroundDrawer != null) {
            // Full opacity resets the drawer's alpha rather than setting it to 255.
            if (alpha == 255) {
                storyTextBackgroundDrawer.resetAlpha();
            } else {
                storyTextBackgroundDrawer.setAlpha(alpha);
            }
            backgroundDrawer.draw(canvas);
        }
        // The layout's paint is textPaint, so the sticker alpha applies to the text.
        layout.getPaint().setAlpha(alpha);
        layout.draw(canvas);
        if (mentionDelegate != null) {
            mentionDelegate.draw(canvas);
        }
        // Restoring the save count undoes the alignment translate for whatever is drawn later.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Null info is ignored, which leaves the text unchanged as well.
     */
    public void update(TextStickerInfo textStickerInfo, CharSequence charSequence) {
        if (textStickerInfo == null) {
            return;
        }
        info = textStickerInfo;
        textPaint.setColor(textStickerInfo.textColor);
        textPaint.setTextSize(textStickerInfo.textSize);
        textPaint.setTypeface(textStickerInfo.typeface);
        applyShadow();
        updateLayout(charSequence);
        // A drawer is created for the background type and bound to the new layout; it may be null,
        // and then no background is drawn.
        backgroundDrawer = TextBackgroundInfo.createDrawer(textStickerInfo.backgroundType);
        if (layout == null || backgroundDrawer == null) {
            return;
        }
        backgroundDrawer.bind(this);
    }

    @Override
    @Nullable
    public List<ClickableSticker> getClickableStickers() {
        // With no mention delegate, which exists only once a layout is built, there are no
        // clickable stickers and null is returned.
        if (mentionDelegate != null) {
            return mentionDelegate.createClickableStickers(this);
        }
        return null;
    }

    public int getLineCount() {
        if (layout != null) {
            return layout.getLineCount();
        }
        return 0;
    }

    public float getLineSpacing() {
        // Requires a built layout; returns the extra line spacing taken from info.
        return layout.getSpacingAdd();
    }

    @Override // com.vk.attachpicker.stickers.CanvasSticker
    public float getMaxScaleLimit() {
        // A fixed limit of 5 reported to the base class.
        return 5.0f;
    }

    public float getMultiplier() {
        return layout.getSpacingMultiplier();
    }

    @Override // com.vk.attachpicker.stickers.CanvasSticker
    public float getOriginalHeight() {
        return layout != null ? layout.getHeight() : 0.0f;
    }

    @Override // com.vk.attachpicker.stickers.CanvasSticker
    public float getOriginalWidth() {
        // The width is the widest line, not maxWidth, so the sticker fits the text.
        return layout != null ? textWidth : 0.0f;
    }

    public CharSequence getText() {
        return text;
    }

    public TextStickerInfo getInfo() {
        return info;
    }
}
