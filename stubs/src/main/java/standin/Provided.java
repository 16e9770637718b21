// Stand-in for the WorldEdit and FastAsyncWorldEdit plugins, which PlayerWarps only looks up by name;
// their API (EditSession, EditSessionBuilder) works without them.
package standin;

import org.bukkit.plugin.java.JavaPlugin;

public class Provided extends JavaPlugin {
}
