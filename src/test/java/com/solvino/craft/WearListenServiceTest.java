/*
 * Drives WearListenService the way a watch would. A message on /start-activity carries the query
 * bytes, and the service is expected to publish a /found-item data item. Its map holds the
 * matching Item, Java-serialized under "object", and recipe slot images as crafting-N assets.
 * Replies are read back from the Wearable.DataApi request list, which keeps each request instead
 * of sending it. The last test calls searchItems and changeStringForImage directly to pin how the
 * closest item is chosen.
 */
package com.solvino.craft;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.solvino.craft.model.Item;
import com.solvino.craft.services.WearListenService;
import com.solvino.craft.utils.DataManager;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A watch query is answered at /found-item; and how the closest item is chosen. */
public class WearListenServiceTest extends AppTestBase {

    static DataMap ask(WearListenService service, String query) throws InterruptedException {
        List<PutDataRequest> sent = Wearable.DataApi.getPutRequests();
        // The reply is noticed by the request list growing past its old size; polling up to 500
        // times at 10 ms allows about 5 seconds, and if nothing arrives sent.get(before) throws
        // IndexOutOfBoundsException.
        int before = sent.size();
        service.onMessageReceived(new MessageEvent("/start-activity", query.getBytes()));
        for (int i = 0; i < 500 && sent.size() == before; i++) {
            Thread.sleep(10);
        }
        PutDataRequest request = sent.get(before);
        assertEquals("/found-item", request.getPath());
        return request.getDataMap();
    }

    static Object object(DataMap map) throws Exception {
        // Deserializes the "object" bytes; a reply with no match is expected to hold a serialized
        // null there.
        return new ObjectInputStream(new ByteArrayInputStream(map.getByteArray("object"))).readObject();
    }

    @Test
    public void queryPublishesRecipeImagesAndTheItem() throws Exception {
        WearListenService service = Robolectric.setupService(WearListenService.class);

        DataMap found = ask(service, "sword with diamond");
        assertEquals("Diamond Sword", ((Item) object(found)).getName());
        // Only these three slot keys are required; other slots may or may not be present.
        assertTrue(found.keySet().containsAll(Arrays.asList("crafting-1", "crafting-4", "crafting-7")));
        assertTrue(found.getAsset("crafting-7").getData().length > 0);

        DataMap stick = ask(service, "stick");
        assertTrue(stick.getAsset("crafting-4").getData().length > 0);

        DataMap none = ask(service, "no such thing");
        assertNull(object(none));
        // With no match, the map must hold exactly two keys, so no crafting asset is sent.
        assertEquals(2, none.keySet().size());
    }

    @Test
    public void ingredientWithoutImageLeavesItsSlotOut() throws Exception {
        WearListenService service = Robolectric.setupService(WearListenService.class);
        // The edit relies on searchItems returning the same Item object the service reads later
        // through the DataManager singleton.
        Item sword = service.searchItems(DataManager.getInstance(service).getItems(), "diamond sword");
        sword.getCrafting().set(1, "Unknown Block");

        DataMap found = ask(service, "diamond sword");
        assertEquals("Diamond Sword", ((Item) object(found)).getName());
        // A slot whose ingredient has no image is left out of the map entirely, while the other
        // slots are still sent.
        assertNull(found.getAsset("crafting-1"));
        assertTrue(found.getAsset("crafting-4").getData().length > 0);
    }

    @Test
    public void closestItemHasFewestLeftoverCharacters() throws JSONException {
        WearListenService service = Robolectric.setupService(WearListenService.class);
        List<Item> items = DataManager.getInstance(service).getItems();

        // Several names contain "iron"; "Iron Ore" leaves 8 - 4 = 4 extra characters against 6 for
        // "Iron Sword", so it wins.
        assertEquals("Iron Ore", service.searchItems(new java.util.ArrayList<>(items), "iron").getName());
        // A plural recipe name is mapped to the name its image is stored under.
        assertEquals("Wooden Plank (Oak)", service.changeStringForImage("Wooden Planks"));
        // With no close enough item, searchItems gives null.
        assertNull(service.searchItems(new java.util.ArrayList<>(items), "diamond ore"));
    }
}
