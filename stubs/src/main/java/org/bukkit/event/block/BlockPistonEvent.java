// Stand-in of the Bukkit API for the stand-in server: a piston moves.
package org.bukkit.event.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {
	private final BlockFace direction;
	private final List<Block> blocks;
	private boolean cancel;

	public BlockPistonEvent(Block block, List<Block> blocks, BlockFace direction) {
		super(block);
		this.blocks = blocks;
		this.direction = direction;
	}

	/**
	 * The blocks that move, still where they were.
	 */
	public List<Block> getBlocks() {
		return new ArrayList<>(blocks);
	}

	/**
	 * The direction the moved blocks go.
	 */
	public BlockFace getDirection() {
		return direction;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
