/*
 * Drives the reading screens the way a user would: the cards and star on the main list, the
 * toolbar search, the category, starred and author pages, the single-quote screen and the
 * navigation drawer. Each test runs after setUp has registered the host providers. It starts
 * activities through TestSupport.start, reads rows through TestSupport.row, and checks navigation
 * by popping recorded intents with nextStarted. Work that completes off the main thread is awaited
 * with waitFor before asserting. Favourites and preferences are read back through
 * FavouritesDbHelper and Prefs, so what one screen writes is checked the way another screen would
 * read it.
 */
package com.beldenia.statusmessages;

import static com.beldenia.statusmessages.TestSupport.nextStarted;
import static com.beldenia.statusmessages.TestSupport.row;
import static com.beldenia.statusmessages.TestSupport.start;
import static com.beldenia.statusmessages.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beldenia.apps.mylibrary.PreferenceHelper;
import beldenia.apps.mylibrary.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ReadingQuotesTest {
    /**
     * The Robolectric application, shared by Prefs, PreferenceHelper and the database helpers;
     * Robolectric gives each test method a fresh application, so stored state does not carry over
     * between tests.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    /**
     * Reads a TextView's text by id. A row without that view makes this throw, which is why
     * quotes() checks for the view first.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Collects the status text of every adapter row. A row without a Category_Page_TV_Status view
     * is recorded as null, so it keeps its place: six rows whose third is such a row give [a, b,
     * null, c, d, e].
     */
    private static List<String> quotes(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row() lays the list out before each lookup, so rows beyond the first screenful are
            // bound too.
            View row = row(list, i);
            shown.add(row.findViewById(R.id.Category_Page_TV_Status) == null ? null : text(row, R.id.Category_Page_TV_Status));
        }
        return shown;
    }

    /**
     * Reads the stored favourite flag for a quote id through a separate helper, so the answer
     * comes from the table rather than from a screen's icon.
     */
    private boolean starred(int id) {
        return new FavouritesDbHelper(context, null, null, MainActivity.minCount).isFavourite(id);
    }

    @Test
    public void mainScreenCardsOpenTheirCategoryAndTheStarMarksAFavourite() {
        MainActivity tidy = start(MainActivity.class);
        RecyclerView list = tidy.findViewById(R.id.RV_Main);
        View first = row(list, 0);
        // In the default layout style each card shows the tidy frame; the Spacious style is set
        // further down and checked on a new activity.
        assertEquals(View.VISIBLE, first.findViewById(R.id.Main_FL_Tidy).getVisibility());

        // Tapping the card body opens Category_Page with the card's category as the "category"
        // extra; row 0 is Friendship, first in alphabetical order.
        first.findViewById(R.id.SL_categories).performClick();
        Intent opened = nextStarted();
        assertEquals(Category_Page.class.getName(), opened.getComponent().getClassName());
        assertEquals("Friendship", opened.getStringExtra("category"));

        ImageButton star = first.findViewById(R.id.mark_favourite);
        // The star toggles. The first click adds the category name to the "favourite_cat"
        // preference string and shows the filled icon, and the second click removes the name
        // again.
        star.performClick();
        assertTrue(Prefs.getPref(context, "favourite_cat", "").contains("Friendship"));
        assertEquals(R.drawable.ic_action_star_filled, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertFalse(Prefs.getPref(context, "favourite_cat", "").contains("Friendship"));

        // The layout preference is checked on a newly started MainActivity; row 3 in alphabetical
        // order is Love.
        Prefs.setPref(context, "String_Main_Layout_Style", "Spacious");
        MainActivity spacious = start(MainActivity.class);
        View card = row(spacious.findViewById(R.id.RV_Main), 3);
        assertEquals(View.VISIBLE, card.findViewById(R.id.Main_LL_Spacious).getVisibility());
        card.findViewById(R.id.CV_categories).performClick();
        assertEquals("Love", nextStarted().getStringExtra("category"));
    }

    @Test
    public void searchListsMatchingCategoriesAndHighlightedQuotesThatOpen() throws Exception {
        MainActivity activity = start(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.RV_Main);
        row(list, 0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search field is the action view of the toolbar's search item; setQuery with submit
        // false only changes the text, which fires the query-text-change listener.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("humo", false);
        // Filtering finishes asynchronously, so the test waits on the count; "humo" matches only
        // the Humour category.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Humour", text(row(list, 0), R.id.CV_category));
        // the database's LIKE reads _ as any letter, so the quote comes without a mark
        search.setQuery("h_bit", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // With "h_bit" the Love quote is the second of two results, at position 1.
        assertEquals("Love is the habit of noticing what makes someone smile.", text(row(list, 1), R.id.CV_Main_Quote));

        search.setQuery("habit", false);
        // For "habit" the same quote comes back as a Spanned once the highlight is applied, so the
        // wait is on the text's type, not on the count.
        waitFor(() -> ((TextView) row(list, 1).findViewById(R.id.CV_Main_Quote)).getText() instanceof Spanned);
        TextView quote = row(list, 1).findViewById(R.id.CV_Main_Quote);
        assertEquals("Love is the habit of noticing what makes someone smile.", quote.getText().toString());
        ForegroundColorSpan[] marks = ((Spanned) quote.getText()).getSpans(0, quote.length(), ForegroundColorSpan.class);
        // The mark covers the matched word: "Love is the " is 12 characters long, so "habit" runs
        // from 12 up to the exclusive end 17, five characters for the five-letter query.
        assertEquals(12, ((Spanned) quote.getText()).getSpanStart(marks[0]));
        assertEquals(17, ((Spanned) quote.getText()).getSpanEnd(marks[0]));

        // Tapping a quote result opens Single_Status with the quote's int "ID" extra, 6 for this
        // quote.
        quote.performClick();
        Intent opened = nextStarted();
        assertEquals(Single_Status.class.getName(), opened.getComponent().getClassName());
        assertEquals(6, opened.getIntExtra("ID", -1));

        // Clearing the query brings back all five categories.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void categoryPageListsPopularFirstWithAdsAndItsCardActionsWork() throws Exception {
        Category_Page page = start(Category_Page.class, "category", "Motivation");
        RecyclerView list = page.findViewById(R.id.RV_Category_Page);
        // Rows load asynchronously. The six rows are five Motivation quotes plus one row without a
        // status view at position 2, which the test name counts as an ad.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // With popularity sorting on, the quotes come in this order; the run with the preference
        // off, checked at the end, orders them differently but keeps the non-quote row at position
        // 2.
        assertEquals(Arrays.asList("Start before you feel ready; readiness arrives on the way.",
                "The hill looks smaller once you stand on top of it.", null,
                "One more try is the cheapest ticket to a new result.",
                "Doubt is loud at the start and quiet at the finish.",
                "Finish the small task now and the big one will feel lighter."), quotes(list));

        View card = row(list, 0);
        // Turns the row's text back into a Status by looking up its id and then the record with
        // that id, taking the first match, so the checks below use the stored text and id.
        Status first = new StatusDatabase(context).getStatusById(context,
                new StatusDatabase(context).getStatusId(context, text(card, R.id.Category_Page_TV_Status))).get(0);
        // Copy puts the quote text on the system clipboard as the first item of the primary clip.
        card.findViewById(R.id.Action_IB_Copy).performClick();
        assertEquals(first.text, ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Share wraps a text intent in a chooser, and the inner intent carries the quote in
        // EXTRA_TEXT.
        card.findViewById(R.id.Action_IB_Share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(first.text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The wallpaper action starts an activity with the quote under the "Status" extra.
        card.findViewById(R.id.Action_IB_Wallpaper).performClick();
        assertEquals(first.text, nextStarted().getStringExtra("Status"));
        ImageButton star = card.findViewById(R.id.Action_IB_Star);
        // The database flag is already set when the click returns, but the icon changes later, so
        // only the drawable is awaited.
        star.performClick();
        assertTrue(starred(first.id));
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_action_star_filled);
        // Tapping the card itself opens the quote by its id.
        card.performClick();
        assertEquals(first.id.intValue(), nextStarted().getIntExtra("ID", -1));

        // The floating button asks for a random quote limited to this page's category, passed as
        // the "Requirement" mode plus the category under a key of the same name.
        page.findViewById(R.id.fab).performClick();
        Intent random = nextStarted();
        assertEquals("random_category", random.getStringExtra("Requirement"));
        assertEquals("Motivation", random.getStringExtra("random_category"));

        // The preference is read by a freshly started page, which is why a new Category_Page is
        // built for the second order.
        PreferenceHelper.setBooleanPref(context, "pref_sort_by_popularity", false);
        RecyclerView byId = start(Category_Page.class, "category", "Motivation").findViewById(R.id.RV_Category_Page);
        waitFor(() -> byId.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("Start before you feel ready; readiness arrives on the way.",
                "One more try is the cheapest ticket to a new result.", null,
                "The hill looks smaller once you stand on top of it.",
                "Finish the small task now and the big one will feel lighter.",
                "Doubt is loud at the start and quiet at the finish."), quotes(byId));
    }

    @Test
    public void starredQuotesShowTheirCategoryAndUnstarringRemovesTheRow() throws Exception {
        // "Starred" is a category name the page treats specially. With nothing starred it shows
        // its no-content view, which is awaited because loading is asynchronous.
        Category_Page empty = start(Category_Page.class, "category", "Starred");
        waitFor(() -> empty.findViewById(R.id.content_category__page_no_content).getVisibility() == View.VISIBLE);

        FavouritesDbHelper favourites = new FavouritesDbHelper(context, null, null, MainActivity.minCount);
        // Quotes 1 and 6 are starred directly in the database; the page started afterwards lists
        // quote 6 (Love) before quote 1 (Life).
        favourites.toggleFavourite(1);
        favourites.toggleFavourite(6);
        RecyclerView list = start(Category_Page.class, "category", "Starred").findViewById(R.id.RV_Category_Page);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // On the Starred page each row shows its category label, and tapping the label opens that
        // category's page.
        TextView label = row(list, 0).findViewById(R.id.Category_Page_TV_Category);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Love", label.getText().toString());
        label.performClick();
        assertEquals("Love", nextStarted().getStringExtra("category"));

        // Unstarring here removes the row at once, with no wait, and clears the stored flag; the
        // Life quote moves up to row 0.
        row(list, 0).findViewById(R.id.Action_IB_Star).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(starred(6));
        assertEquals("Life", text(row(list, 0), R.id.Category_Page_TV_Category));
    }

    @Test
    public void authorsShowTheirCountsSortByNameOrCountAndOpenTheirQuotes() throws Exception {
        AuthorList authors = start(AuthorList.class);
        RecyclerView list = authors.findViewById(R.id.RV_Author_Page);
        // Four authors, sorted by name by default, so Ines Vale with a count of 3 comes first.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Ines Vale", text(row(list, 0), R.id.AUTHOR_CV_TV_AUTHOR_Name));
        assertEquals("3", text(row(list, 0), R.id.AUTHOR_CV_TV_AUTHOR_COUNT));

        // Tapping an author passes the name as "author"; the floating button asks for a random
        // quote.
        row(list, 0).performClick();
        assertEquals("Ines Vale", nextStarted().getStringExtra("author"));
        authors.findViewById(R.id.fab).performClick();
        assertEquals("random", nextStarted().getStringExtra("Requirement"));

        // Sorting by count finishes this activity and starts a new AuthorList. The order is
        // therefore checked on a fresh instance, where Mara Quill with 5 leads.
        authors.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_sort_count));
        assertTrue(authors.isFinishing());
        assertEquals(AuthorList.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView byCount = start(AuthorList.class).findViewById(R.id.RV_Author_Page);
        waitFor(() -> byCount.getAdapter().getItemCount() == 4);
        assertEquals("Mara Quill", text(row(byCount, 0), R.id.AUTHOR_CV_TV_AUTHOR_Name));
        assertEquals("5", text(row(byCount, 0), R.id.AUTHOR_CV_TV_AUTHOR_COUNT));

        // Category_Page also accepts an "author" extra in place of "category" and then fills the
        // author line on its rows.
        RecyclerView quotes = start(Category_Page.class, "author", "Ines Vale").findViewById(R.id.RV_Category_Page);
        waitFor(() -> quotes.getAdapter().getItemCount() == 4);
        assertEquals("Ines Vale", text(row(quotes, 0), R.id.Category_Page_TV_Author));
    }

    @Test
    public void theQuoteScreenShowsRandomOrChosenQuotesAndOpensTheirCategory() throws Exception {
        // start takes key-value pairs, so the mode "random_category" and the category under the
        // key "random_category" go in as two extras.
        Single_Status byCategory = start(Single_Status.class, "Requirement", "random_category", "random_category", "Love");
        TextView banner = byCategory.findViewById(R.id.SS_TV_Random_Message);
        waitFor(() -> banner.getText().length() > 0);
        // Banner text, category label and toolbar title all reflect the random-by-category mode.
        assertEquals("Showing random quotes from Love category", banner.getText().toString());
        assertEquals("Love", text(byCategory.getWindow().getDecorView(), R.id.SS_TV_Category));
        assertEquals("Random Quote", byCategory.getSupportActionBar().getTitle().toString());

        // In random-by-author mode the author line is shown with a "~ " prefix.
        Single_Status byAuthor = start(Single_Status.class, "Requirement", "random_author", "random_author", "Theo Lark");
        waitFor(() -> ((TextView) byAuthor.findViewById(R.id.SS_TV_Random_Message)).getText().length() > 0);
        assertEquals("~ Theo Lark", text(byAuthor.getWindow().getDecorView(), R.id.SS_TV_Author));

        // Built directly because start() only adds String extras and the ID must be an int; the
        // back press at the end of this test is checked with Calling_Page set to Notification.
        Intent byId = new Intent(context, Single_Status.class).putExtra("Requirement", "ID").putExtra("ID", 3)
                .putExtra("Calling_Page", "Notification");
        Single_Status chosen = org.robolectric.Robolectric.buildActivity(Single_Status.class, byId).setup().get();
        TextView status = chosen.findViewById(R.id.SS_TV_Status);
        waitFor(() -> status.getText().length() > 0);
        assertEquals("Small habits build the house you will live in later.", status.getText().toString());
        // A chosen quote hides the random banner and the author line and titles the bar "Quote".
        assertEquals(View.GONE, chosen.findViewById(R.id.SS_TV_Random_Message).getVisibility());
        assertEquals(View.GONE, chosen.findViewById(R.id.SS_TV_Author).getVisibility());
        assertEquals("Quote", chosen.getSupportActionBar().getTitle().toString());

        // Tapping the category label opens its page; quote 3 belongs to Life.
        chosen.findViewById(R.id.SS_TV_Category).performClick();
        assertEquals("Life", nextStarted().getStringExtra("category"));
        chosen.findViewById(R.id.Action_IB_Star).performClick();
        assertTrue(starred(3));

        // The floating button switches this screen's requirement field to "random".
        chosen.findViewById(R.id.fab).performClick();
        assertEquals("random", chosen.requirement);

        // With the current status's category set to "Starred", tapping the label only shows a
        // toast, and no activity is recorded.
        chosen.currentStatus.category = "Starred";
        chosen.findViewById(R.id.SS_TV_Category).performClick();
        assertEquals("Please try from the main screen.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Back from a quote opened with Calling_Page Notification finishes this screen and starts
        // MainActivity.
        chosen.onBackPressed();
        assertTrue(chosen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Linear search of the drawer items by tag; returns null when no item carries it, which the
     * last test uses to check that an entry was left out.
     */
    private static IDrawerItem item(Drawer drawer, String tag) {
        for (IDrawerItem item : drawer.getDrawerItems()) {
            if (tag.equals(item.getTag())) return item;
        }
        return null;
    }

    /**
     * Fires the drawer's click listener directly with the tagged item and a null view. It then
     * describes what was started: the component's short class name and "category" extra, the
     * action inside a chooser, or the intent's data string. Concatenation turns a missing extra
     * into "null", as in ".AuthorList null".
     */
    private static String open(Drawer drawer, String tag) {
        drawer.getOnDrawerItemClickListener().onItemClick(null, 0, item(drawer, tag));
        Intent started = nextStarted();
        // Null when the click started nothing, as for the entry of the screen already shown.
        if (started == null) return null;
        if (started.getComponent() != null) return started.getComponent().getShortClassName() + " " + started.getStringExtra("category");
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) return ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
        return started.getDataString();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndStoreLinksButNotTheCurrentScreen() {
        Drawer drawer = start(MainActivity.class).drawer;
        // Choosing the screen already shown starts nothing.
        assertNull(open(drawer, "Intent_Main_Quotes_By_Categories"));
        assertEquals(".AuthorList null", open(drawer, "Intent_Main_Quotes_By_Authors"));
        assertEquals(".Category_Page Starred", open(drawer, "Intent_Main_Starred_Quotes"));
        assertEquals(".Settings null", open(drawer, "SETTINGS"));
        // Store entries start view intents whose data is a store URI, while the share entry goes
        // through a chooser around ACTION_SEND.
        assertEquals("market://details?id=com.beldenia.app.notesinnotification", open(drawer, "APP_NOTES"));
        assertEquals("market://details?id=beldenia.apps.applock", open(drawer, "APP_APPLOCK"));
        assertEquals(Intent.ACTION_SEND, open(drawer, "SHARE_APP"));
        assertEquals("market://search?q=pub:ExampleDev", open(drawer, "USEFUL_APPS"));

        // On AuthorList the roles swap: the categories entry starts MainActivity and the authors
        // entry starts nothing.
        Drawer onAuthors = start(AuthorList.class).drawer;
        assertEquals(".MainActivity null", open(onAuthors, "Intent_Main_Quotes_By_Categories"));
        assertNull(open(onAuthors, "Intent_Main_Quotes_By_Authors"));

        // Marks two packages as installed in the shadow package manager before a new drawer is
        // built.
        for (String installed : new String[]{"beldenia.apps.wallpapers", "com.beldenia.app.notesinnotification"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        Drawer withApps = start(MainActivity.class).drawer;
        // getPosition returns -1 for both identifiers, so no drawer item carries them.
        assertEquals(-1, withApps.getPosition(6));
        assertEquals(-1, withApps.getPosition(5));
        // the installed notes app's entry goes; Share App stays
        assertNull(item(withApps, "APP_NOTES"));
        assertTrue(item(withApps, "SHARE_APP") != null);
    }
}
