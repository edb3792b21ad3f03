// Part of the stand-in for the app's backend server: its in-memory store. It starts from the seed
// file (seed.json on the class path) and keeps what the app changes, sessions, validation codes and
// uploaded files while the server runs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** The seed data; its arrays are changed in place. */
    public final JsonObject seed;
    /** token -> account tid */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone -> validation code sent to it and not used yet */
    public final Map<String, String> codes = new HashMap<>();
    /** phone -> last validation code generated for it, used or not */
    public final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** phones whose reset code was checked and may now reset their password */
    public final Set<String> verified = new HashSet<>();
    /** portal path -> file */
    public final Map<String, Req.Part> files = new HashMap<>();

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The first object of the seed list whose field equals value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Signs out every session of the account. */
    public void endSessions(String userTid) {
        sessions.values().removeIf(userTid::equals);
    }

    /** Stores an uploaded file under the MD5 of its bytes and returns that id. */
    public String putFile(Req.Part part) {
        try {
            StringBuilder id = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(part.data)) id.append(String.format("%02x", b));
            files.put(id.toString(), part);
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of o without the given fields. */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) c.remove(f);
        return c;
    }
}
