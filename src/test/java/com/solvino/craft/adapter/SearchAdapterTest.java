/*
 * Runs SearchAdapter's filter over all biomes, items, mobs and types at once and checks which
 * names it suggests. Every word of the query must occur in a name, in any case, and item ids and
 * text ids match too. Names in the device language also match, and an empty query gives no
 * suggestions.
 */
package com.solvino.craft.adapter;

import com.solvino.craft.AppTestBase;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.TypeManager;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

public class SearchAdapterTest extends AppTestBase {

    static List<String> search(String query) throws Exception {
        DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<GenericItem> all = new ArrayList<>();
        all.addAll(dm.getBiomes());
        all.addAll(dm.getItems());
        all.addAll(dm.getMobs());
        all.addAll(new TypeManager(RuntimeEnvironment.getApplication()).getTypes());
        SearchAdapter adapter = new SearchAdapter(RuntimeEnvironment.getApplication(), all);
        boolean[] done = {false};
        // Filtering runs off the main thread and publishes later, so the completion callback sets
        // a flag and idleUntil waits for it before suggestions is read.
        adapter.getFilter().filter(query, count -> done[0] = true);
        idleUntil(() -> done[0]);
        return adapter.suggestions.stream().map(GenericItem::getName).collect(Collectors.toList());
    }

    @Test
    public void everyWordMustMatchInAnyCase() throws Exception {
        // Word order and case do not matter, but each word must match one and the same name, so
        // "iron gold" finds nothing.
        assertEquals(Arrays.asList("Iron Sword"), search("sword Iron"));
        assertEquals(Arrays.asList(), search("iron gold"));
    }

    @Test
    public void itemsAlsoMatchByIdOrTextId() throws Exception {
        assertEquals(Arrays.asList("Diamond Sword"), search("276"));
        assertEquals(Arrays.asList("Music Disc (13)"), search("RECORD_13"));
    }

    @Test
    @Config(qualifiers = "de")
    public void translatedNamesMatchToo() throws Exception {
        // Under the de qualifier the German translation is searched as well, so this query finds
        // Stick.
        assertEquals(Arrays.asList("Stick"), search("stock"));
    }

    @Test
    public void emptyQueryShowsNothing() throws Exception {
        assertEquals(Arrays.asList(), search(""));
    }
}
