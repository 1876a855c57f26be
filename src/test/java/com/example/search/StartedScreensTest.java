/*
 * Follows the two screens that the search page starts for a result: card management and more news.
 * Each is built from the intent the page started, not started by the system, and then driven
 * directly. For card management, the returned intent is handed back to the page, and both that
 * page and a newly opened one must show the new card order.
 */
package com.example.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import launcher.launcher.note.R;

@RunWith(RobolectricTestRunner.class)
public class StartedScreensTest extends TestSupport {
    /**
     * The row is the child's index in the list. The id picks a control inside that row.
     */
    private static void tap(ViewGroup rows, int row, int id) {
        rows.getChildAt(row).findViewById(id).performClick();
    }

    @Test
    public void cardManagementReordersAndHidesCardsAndTheOrderLasts() {
        SearchActivity search = open();
        search.findViewById(R.id.ripple_viewgroup).performClick();
        // Robolectric records the intent instead of starting the screen. It lists the five cards
        // by index, in their current order.
        Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(List.of("0", "1", "2", "3", "4"), started.getStringArrayListExtra("list"));

        CardManager cards = Robolectric.buildActivity(CardManager.class, started).setup().get();
        ViewGroup rows = cards.findViewById(R.id.card_list);
        // Trace, starting from 0 1 2 3 4: down on row 0 gives 1 0 2 3 4. Up on the new row 0 does
        // nothing, since it is already first.
        tap(rows, 0, R.id.card_down);
        tap(rows, 0, R.id.card_up);
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.card_shown)).setChecked(false);
        // Up on row 4 gives 1 0 2 4 3. Down on the new last row does nothing.
        tap(rows, 4, R.id.card_up);
        tap(rows, 4, R.id.card_down);
        // Row 2 holds card 2, so unchecking it hid the top sites.
        assertEquals("Top sites", ((CheckBox) rows.getChildAt(2).findViewById(R.id.card_shown)).getText().toString());
        cards.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        Intent result = shadowOf(cards).getResultIntent();
        // A hidden card keeps its place but carries a |GONE suffix.
        assertEquals(List.of("1", "0", "2|GONE", "4", "3"), result.getStringArrayListExtra("list"));

        // Delivers the result to the search page as if card management had returned it.
        shadowOf(search).receiveResult(started, Activity.RESULT_OK, result);
        // Cards 1, 0, 4 and 3 appear in that order. The hidden top sites card is absent, and card
        // management stays last.
        List<Object> order = List.of("hotword", "recent_apps", "sentence", "news", "card_management");
        assertEquals(order, cards(search));
        // A newly opened page shows the same order, so the order was saved, not only applied.
        assertEquals(order, cards(open()));
    }

    @Test
    public void moreNewsShowsTheCountrysNewsOrTheErrorAndGoesBack() throws Exception {
        SearchActivity search = open();
        search.findViewById(R.id.ripple_view_more).performClick();
        // The page starts more news for a result; the test builds that screen from the captured
        // intent.
        Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
        MoreNewsActivity news = Robolectric.buildActivity(MoreNewsActivity.class, started).setup().get();
        RecyclerView list = news.findViewById(R.id.more_news_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The first headline of the country's news.
        assertEquals("City council approves new park downtown", texts(list).get(0));
        news.findViewById(R.id.more_news_back).performClick();
        assertTrue(news.isFinishing());

        // With requests refused, a new screen has nothing to show and must show its error view.
        refuseRequests();
        MoreNewsActivity failing = Robolectric.buildActivity(MoreNewsActivity.class, started).setup().get();
        waitFor(() -> failing.findViewById(R.id.more_news_error).getVisibility() == View.VISIBLE);
    }
}
