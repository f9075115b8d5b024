// Stand-in of the Bukkit API for the stand-in server: a piston retracts, a sticky one pulling a block.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;

public class BlockPistonRetractEvent extends BlockPistonEvent {
	private static final HandlerList handlers = new HandlerList();

	public BlockPistonRetractEvent(Block block, List<Block> blocks, BlockFace direction) {
		super(block, blocks, direction);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
