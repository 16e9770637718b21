package str.playerwarps;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import standin.Console;
import standin.StandInServer;

/**
 * The stand-in server in a test folder, with the plugin jarred from target/classes into plugins/, driven
 * through its console. Every run fails the test if the server reports an error.
 */
final class StandIn {
    /** Alice's warp is the first one built: its beacon and its spawn point. */
    static final String BEACON = "-4976 16 -7";
    static final String WARP_SPOT = "PlayerWarps-World -4975.5 15 -2.5";

    final Path folder;
    final StandInServer server;
    final String started;
    private final Console console;

    StandIn(Path folder, String... without) {
        this.folder = folder;
        jarPlugin(folder.resolve("plugins/PlayerWarps.jar"));
        server = new StandInServer(folder.toFile(), Set.of(without));
        started = capture(server::start);
        console = new Console(server);
    }

    /** Performs the console lines and returns what the server printed. */
    String run(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                console.perform(line);
            }
        });
    }

    /** Staff (op) and Alice online, Alice with a 10 minute warp made by Staff. */
    StandIn withWarp() {
        run("join Staff", "op Staff", "join Alice", "Staff /warpcreate create 10 m Alice");
        return this;
    }

    /** Alice's warp approved and ranked. */
    StandIn approved() {
        run("Staff /warpcreate approve Alice", "Staff /warpcreate approveconfirm Alice", "tick 20");
        return this;
    }

    /** Alice in an editing session in her warp. */
    StandIn editing() {
        run("Alice tp " + WARP_SPOT, "Alice use " + BEACON, "Alice click 16");
        return this;
    }

    YamlConfiguration data() {
        return YamlConfiguration.loadConfiguration(folder.resolve("plugins/PlayerWarps/data.yml").toFile());
    }

    Player player(String name) {
        return server.getPlayer(name);
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    static String warp(String name) {
        return "Warps-Created-By." + uuid(name) + ".";
    }

    private static String capture(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        assertFalse(text.contains("[server] ERROR"), text);
        return text;
    }

    private static void jarPlugin(Path jar) {
        Path classes = Paths.get("target/classes");
        try {
            Files.createDirectories(jar.getParent());
            try (OutputStream file = Files.newOutputStream(jar); JarOutputStream out = new JarOutputStream(file); Stream<Path> paths = Files.walk(classes)) {
                for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                    out.putNextEntry(new JarEntry(classes.relativize(path).toString().replace('\\', '/')));
                    out.write(Files.readAllBytes(path));
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
