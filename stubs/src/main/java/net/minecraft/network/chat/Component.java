// Stand-in for Minecraft: a text component, translated through the en_us.json files on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean translate;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    private Component(String text, Object[] args, boolean translate) {
        this.text = text;
        this.args = args;
        this.translate = translate;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public Component append(String text) {
        return append(literal(text));
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Any format code, colour or not, is kept as the colour and replaces the previous one, whereas
     * Minecraft applies each code to its own style field.
     */
    public Component withStyle(ChatFormatting format) {
        color = format;
        return this;
    }

    public ChatFormatting getColor() {
        return color;
    }

    /** The text as a player reads it: translated, arguments filled in, siblings appended. */
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (translate) {
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++)
                values[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            // A malformed pattern makes String.format throw here, whereas Minecraft falls back to
            // the unformatted text.
            sb.append(String.format(Locale.ROOT, language().getOrDefault(text, text), values));
        } else {
            sb.append(text);
        }
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** assets/<namespace>/lang/en_us.json of minecraft and of every loaded mod. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            List<String> namespaces = new ArrayList<>(FabricLoader.getInstance().getModIds());
            namespaces.add("minecraft");
            for (String ns : namespaces) {
                try {
                    for (URL url : Collections.list(Component.class.getClassLoader()
                            .getResources("assets/" + ns + "/lang/en_us.json"))) {
                        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            language.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}));
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return language;
    }
}
