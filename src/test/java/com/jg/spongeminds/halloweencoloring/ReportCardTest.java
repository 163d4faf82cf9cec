/*
 * Tests ReportCard, rendered with native graphics against the real asset images. A card is a
 * bitmap sized to the view it is given, its corner shows the paper chosen for the subject, and its
 * texts change the pixels. The test also checks that both asset holder classes load their four
 * typefaces.
 */
package com.jg.spongeminds.halloweencoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.jg.spongeminds.halloweencoloring.data.AssetData;
import com.jg.spongeminds.halloweencoloring.data.DataAssets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/** The fonts load from assets, and the report card draws both texts on its paper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportCardTest {
    AssetManager assets;
    View preview;

    @Before
    public void setUp() {
        assets = RuntimeEnvironment.getApplication().getAssets();
        preview = new View(RuntimeEnvironment.getApplication());
        // The card takes this view's size, so a fixed 300 × 200 layout makes the size checks
        // exact.
        preview.layout(0, 0, 300, 200);
    }

    /**
     * Reads one pixel near the corner of a decoded paper image. The tests compare it with the
     * card's (0, 0), which relies on the paper's corner being a single colour.
     */
    int paperColour(String paper) throws Exception {
        try (InputStream in = assets.open(paper)) {
            return BitmapFactory.decodeStream(in).getPixel(2, 2);
        }
    }

    @Test
    public void theReportCardHasBothTextsOnItsPaperAtTheViewsSize() throws Exception {
        Bitmap card = new ReportCard(assets, preview, "A+", "12.5 s", ReportCard.NUMBERS).getBitmap();
        assertEquals(300, card.getWidth());
        assertEquals(200, card.getHeight());
        assertEquals(paperColour("memory_paper_numbers.png"), card.getPixel(0, 0));

        Bitmap blank = new ReportCard(assets, preview, "", "", ReportCard.NUMBERS).getBitmap();
        // sameAs compares pixels, so a card with "A+" and "12.5 s" must differ from the same card
        // with empty texts.
        assertFalse("the texts are drawn", card.sameAs(blank));
    }

    @Test
    public void eachSubjectPicksItsPaper() throws Exception {
        String[] papers = {"alphabet_easy", "alphabet_medium", "alphabet_hard", "numbers", "colors",
                "shapes", "animals"};
        // Subjects 0 to 6 map to papers in this array's order. The message names the paper if one
        // fails.
        for (int subject = 0; subject < papers.length; subject++) {
            Bitmap card = new ReportCard(assets, preview, "", "", subject).getBitmap();
            assertEquals(papers[subject], paperColour("memory_paper_" + papers[subject] + ".png"), card.getPixel(0, 0));
        }
        // An out-of-range subject such as 42 falls back to the animals paper.
        Bitmap other = new ReportCard(assets, preview, "", "", 42).getBitmap();
        assertEquals(paperColour("memory_paper_animals.png"), other.getPixel(0, 0));
    }

    @Test
    public void theFourTypefacesLoadFromAssets() {
        // The typeface fields are only filled by prepareAssets, so each class is prepared before
        // its fields are checked.
        AssetData.prepareAssets(assets);
        DataAssets.prepareAssets(assets);
        assertNotNull(AssetData.PENCIL);
        assertNotNull(AssetData.RUMPELSTILTSKIN);
        assertNotNull(AssetData.LUNCH);
        assertNotNull(AssetData.CLOUDY);
        assertNotNull(DataAssets.PENCIL);
        assertNotNull(DataAssets.RUMPELSTILTSKIN);
        assertNotNull(DataAssets.LUNCH);
        assertNotNull(DataAssets.CLOUDY);
    }
}
