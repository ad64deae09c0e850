package com.nordatra.terrastack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Gson maps the public fields by name to terrastack.json, so renaming a field loses its saved
 * value.
 */
public final class QuickStackConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Defaults stay in use until load() reads the file.
     */
    private static QuickStackConfig instance = new QuickStackConfig();

    // Versión actual del formato; los archivos más antiguos se migran al cargar.
    private static final int CURRENT_VERSION = 5;

    /**
     * A file without this field keeps 0, so every migration step applies to it.
     */
    public int configVersion = 0;
    /** Radio de búsqueda. */
    public int radius = 12;
    public boolean includeHotbar = false;
    public boolean openChests = true;
    /** Desfase del botón. */
    public int buttonOffsetX = 0;
    public int buttonOffsetY = 0;
    /** Mostrar los ítems volando. */
    public boolean flyingItems = true;

    public static QuickStackConfig get() {
        return instance;
    }

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("terrastack.json");
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                QuickStackConfig loaded = GSON.fromJson(reader, QuickStackConfig.class);
                // An empty file makes Gson return null; the current instance is kept.
                if (loaded != null) {
                    instance = loaded;
                }
            } catch (Exception e) {
                TerraStack.LOGGER.warn("No se pudo leer {}, se usan valores por defecto", path, e);
                // The file is left as it is, so the user's settings are not overwritten.
                return;
            }
        }

        // Migración de valores grabados por versiones anteriores del mod:
        // v3: se desactiva la hotbar.
        if (instance.configVersion < 3) {
            instance.includeHotbar = false;
        }
        // v4: un radio de 8 guardado por versiones anteriores pasa a 12.
        if (instance.configVersion < 4 && instance.radius == 8) {
            instance.radius = 12;
        }
        // v5: se reinicia el desfase del botón.
        if (instance.configVersion < 5) {
            instance.buttonOffsetX = 0;
            instance.buttonOffsetY = 0;
        }
        // Set before saving so each migration runs only once.
        instance.configVersion = CURRENT_VERSION;

        // Kept between 1 and 32: 0 becomes 1, 50 becomes 32.
        instance.radius = Math.max(1, Math.min(instance.radius, 32));
        // Guarda el resultado, creando el archivo si no existía.
        try {
            // A file that was read or missing is rewritten, so it reflects the migrated and clamped values.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            TerraStack.LOGGER.warn("No se pudo guardar {}", path, e);
        }
    }
}
