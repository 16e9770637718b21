// Stand-in for the server's NBT compound tag (net.minecraft.server v1_12_R1): named String or
// compound values, compared by content.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound {
	private final Map<String, Object> map = new LinkedHashMap<>();

	public void setString(String key, String value) {
		map.put(key, value);
	}

	public String getString(String key) {
		Object value = map.get(key);
		return value instanceof String ? (String) value : "";
	}

	public void set(String key, NBTTagCompound value) {
		map.put(key, value);
	}

	public NBTTagCompound getCompound(String key) {
		Object value = map.get(key);
		return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
	}

	public boolean hasKey(String key) {
		return map.containsKey(key);
	}

	public void remove(String key) {
		map.remove(key);
	}

	public Set<String> getKeys() {
		return map.keySet();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public NBTTagCompound copy() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			copy.map.put(entry.getKey(), value instanceof NBTTagCompound ? ((NBTTagCompound) value).copy() : value);
		}
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NBTTagCompound && map.equals(((NBTTagCompound) obj).map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public String toString() {
		// Prints the map's {key=value} form, not the NBT text form {key:"value"} that the server's
		// own compound gives.
		return map.toString();
	}
}
