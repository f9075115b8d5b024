// Stand-in server: a world that holds block types by position; every other position is AIR,
// above a floor of BEDROCK at y 0 and below, as a real world has one.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

class StandInWorld implements World {
	private final String name;
	private final Map<List<Integer>, Material> blocks = new LinkedHashMap<>();

	StandInWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	@Override
	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	Material getType(int x, int y, int z) {
		if (y <= 0) return Material.BEDROCK;
		return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
	}

	void setType(int x, int y, int z, Material type) {
		if (y <= 0) return;
		if (type == Material.AIR) blocks.remove(List.of(x, y, z));
		else blocks.put(List.of(x, y, z), type);
	}

	/**
	 * "x y z MATERIAL" for each block that is not air, as worlds.yml keeps them.
	 */
	List<String> saved() {
		List<String> lines = new ArrayList<>();
		blocks.forEach((at, type) -> lines.add(at.get(0) + " " + at.get(1) + " " + at.get(2) + " " + type));
		return lines;
	}

	@Override
	public String toString() {
		return "World{name=" + name + "}";
	}
}
