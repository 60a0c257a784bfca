// Stand-in game server for the app's tests and start command: the gold store, the gems store, purchases and
// the gems converter (the replies GoldStore, GemsStore, GemsConverter and their handlers read).
package stubs.server;

import java.util.HashSet;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * GS (gold packs + promo), GSEO / EO (the special-offer packs), DOF (the promo alone), GEMSS (gem packs),
 * HPG / HPGEMS (a completed Play purchase credits its pack once per order; the answer is HPG either way)
 * and GCTGEMS (gems to gold at {@link #GOLD_PER_GEM}, the rate the converter screen shows).
 * Packs use the keys of the app's GoldPack model.
 */
final class Stores {

    /** GemsConverter asks for gems * 500 gold and shows that rate. */
    static final long GOLD_PER_GEM = 500;
    /** Extra share of a pack per VIP level above 1, in percent. */
    static final int VIP_PERCENT = 5;

    static final String[] PRICES = {"0.99", "4.99", "9.99", "19.99", "49.99", "99.99"};
    static final long[] PACK_GOLD = {10_000, 60_000, 130_000, 300_000, 800_000, 1_800_000};
    static final long[] PACK_GEMS = {50, 300, 650, 1_500, 4_000, 9_000};
    static final int[] PACK_VPOINT = {10, 50, 100, 200, 500, 1_000};

    /** Orders already credited, as player id + order id. */
    private static final Set<String> credited = new HashSet<>();

    private Stores() {}

    static void register() {
        credited.clear();
        StandInServer.on("GS", r -> {
            ObjectNode d = obj();
            d.set("goldstroe", goldPacks());
            d.set("promo", promo());
            r.reply("GS", d);
        });
        StandInServer.on("GSEO", r -> r.reply("GSEO", obj().set("data", offerPacks())));
        StandInServer.on("EO", r -> r.reply("EO", obj().set("data", offerPacks())));
        StandInServer.on("DOF", r -> r.reply("DOF", promo()));
        StandInServer.on("GEMSS", r -> {
            ObjectNode d = obj();
            d.set("gemsstore", gemPacks());
            d.set("promo", obj());
            r.reply("GEMSS", d);
        });
        StandInServer.on("HPG", Stores::purchase);
        StandInServer.on("HPGEMS", Stores::purchase);
        StandInServer.on("GCTGEMS", Stores::convertGems);
    }

    static ArrayNode goldPacks() {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        for (int i = 0; i < PRICES.length; i++)
            a.add(pack("gold" + (i + 1), "gold_pack_" + (i + 1), "Gold Pack " + (i + 1), PRICES[i], PACK_GOLD[i], 0,
                    PACK_VPOINT[i], i >= 2 ? 1 : 0, 0, ""));
        return a;
    }

    static ArrayNode offerPacks() {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        a.add(pack("offer1", "gold_offer_1", "Special Deal 1", "4.99", 150_000, 10, 50, 1, 1, image("offer1")));
        a.add(pack("offer2", "gold_offer_2", "Special Deal 2", "9.99", 400_000, 30, 100, 1, 1, image("offer2")));
        return a;
    }

    static ArrayNode gemPacks() {
        ArrayNode a = StandInServer.JSON.createArrayNode();
        for (int i = 0; i < PRICES.length; i++)
            a.add(pack("gems" + (i + 1), "gems_pack_" + (i + 1), "Gems Pack " + (i + 1), PRICES[i], 0, PACK_GEMS[i],
                    PACK_VPOINT[i], i >= 2 ? 1 : 0, 0, ""));
        return a;
    }

    /** The promo of the gold store (and DOF): its own pack, bought through the promo image. */
    static ObjectNode promoPack() {
        return pack("promo1", "gold_promo", "Promo Pack", "4.99", 250_000, 20, 50, 1, 1, image("promo"));
    }

    static ObjectNode promo() {
        ObjectNode p = promoPack();
        return obj().put("inapp", p.path("inapp").asText()).put("_id", p.path("_id").asText())
                .put("offerimg", p.path("offerimg").asText());
    }

    static ObjectNode pack(String id, String inapp, String name, String price, long gold, long gems, int vpoint,
            int adsRemove, int offer, String offerImage) {
        return obj().put("_id", id).put("packname", name).put("price", Double.parseDouble(price)).put("gems", gems)
                .put("gold", gold).put("normalgold", gold).put("totalgold", gold).put("free_gems", 0)
                .put("free_gold", 0).put("isoffer", offer).put("bundle", 0).put("isadsremove", adsRemove)
                .put("status", 1).put("offerimg", offerImage).put("inapp", inapp).put("dashoffer", "")
                .put("vpoint", vpoint).put("isdayoffer", 0).put("offercode", 0).put("tag", "");
    }

    static String image(String name) {
        return StandInServer.baseUrl + "img/store/" + name + ".png";
    }

    static ObjectNode findPack(String id) {
        for (ArrayNode list : new ArrayNode[] {goldPacks(), offerPacks(), gemPacks()})
            for (JsonNode p : list)
                if (p.path("_id").asText().equals(id))
                    return (ObjectNode) p;
        ObjectNode promo = promoPack();
        return promo.path("_id").asText().equals(id) ? promo : null;
    }

    /**
     * HPG / HPGEMS {packid, inapp, receiptData, orderId, receiptSignature}: the receipt must be a purchase of
     * the pack's own SKU with the same order id; the pack is then credited once per order.
     */
    private static void purchase(Request r) {
        Player p = r.player;
        ObjectNode pack = findPack(r.data.path("packid").asText());
        JsonNode receipt;
        try {
            receipt = StandInServer.JSON.readTree(r.data.path("receiptData").asText());
        } catch (Exception e) {
            receipt = null;
        }
        String orderId = r.data.path("orderId").asText();
        if (pack == null || receipt == null || orderId.isEmpty()
                || !pack.path("inapp").asText().equals(receipt.path("productId").asText())
                || !pack.path("inapp").asText().equals(r.data.path("inapp").asText())
                || !orderId.equals(receipt.path("orderId").asText())) {
            r.error(1010, "The purchase could not be verified.");
            return;
        }
        // The app reports a purchase twice (at once and from its pending record); the order counts once.
        if (!credited.add(p.id + "/" + orderId))
            return;
        long bonusPercent = (long) (p.vipLevel() - 1) * VIP_PERCENT;
        long gold = pack.path("gold").asLong(), gems = pack.path("gems").asLong();
        long vipGold = gold * bonusPercent / 100, vipGems = gems * bonusPercent / 100;
        if (gold > 0)
            p.addGold(gold + vipGold, "Purchase Gold");
        if (gems > 0)
            p.addGems(gems + vipGems, "Purchase");
        p.vipPoints += pack.path("vpoint").asInt();
        r.reply("HPG", obj().put("inapp", pack.path("inapp").asText()).put("isoffer", pack.path("isoffer").asInt())
                .put("isremove", pack.path("isadsremove").asInt()).put("initgold", gold).put("VIPGold", vipGold)
                .put("promogold", pack.path("_id").asText().equals("promo1") ? gold : 0).put("totoalgold", p.gold)
                .put("initgems", gems).put("VIPGems", vipGems).put("totolgems", p.gems)
                .put("price", "$" + pack.path("price").asText()));
        if (gold > 0)
            r.reply("UG", obj().put("tp", "Purchase Gold").put("goldAdded", gold + vipGold).put("gold", p.gold));
        if (gems > 0)
            r.reply("UGE", obj().put("gems", p.gems));
    }

    /** GCTGEMS {gems, gold}: takes the gems and pays gems * GOLD_PER_GEM gold. */
    private static void convertGems(Request r) {
        Player p = r.player;
        long gems = r.data.path("gems").asLong();
        if (gems <= 0 || gems > p.gems) {
            r.error(1011, "You do not have enough gems.");
            return;
        }
        long gold = gems * GOLD_PER_GEM;
        p.addGems(-gems, "Gems Converted");
        p.addGold(gold, "Gems Converted");
        r.reply("GCTGEMS", obj().put("gems", gems).put("gold", gold).put("usergems", p.gems).put("usergold", p.gold));
    }

    private static ObjectNode obj() {
        return StandInServer.JSON.createObjectNode();
    }
}
