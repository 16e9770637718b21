// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPluginLoader: reads a plugin jar's plugin.yml and
// creates its main class in the jar's own class loader, which looks in the jar before the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
	private JavaPluginLoader() {
	}

	public static JavaPlugin loadPlugin(Server server, File jar) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL(), JavaPluginLoader.class.getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) {
			throw new IllegalArgumentException(jar + " does not contain plugin.yml");
		}
		PluginDescriptionFile description;
		try (InputStream in = yml.openStream()) {
			description = new PluginDescriptionFile(in);
		}
		// A main class that is not a JavaPlugin fails here with ClassCastException, where Bukkit
		// throws InvalidPluginException.
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(jar.getParentFile(), description.getName()), loader);
		return plugin;
	}

	/** Sets up a plugin that the stand-in server itself provides. */
	public static void initPlugin(JavaPlugin plugin, Server server, PluginDescriptionFile description, File dataFolder) {
		plugin.init(server, description, dataFolder, plugin.getClass().getClassLoader());
	}

	public static void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	public static void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}

	static final class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL jar, ClassLoader parent) {
			super(new URL[] { jar }, parent);
		}

		/**
		 * Unlike this, Bukkit's plugin class loader asks the parent first and also looks up
		 * classes in other plugins' loaders.
		 */
		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> type = findLoadedClass(name);
				if (type == null && findResource(name.replace('.', '/') + ".class") != null) {
					type = findClass(name);
				}
				if (type == null) {
					return super.loadClass(name, resolve);
				}
				if (resolve) {
					resolveClass(type);
				}
				return type;
			}
		}
	}
}
