// Stand-in of the Bukkit API for the stand-in server: the entity types, each with its interface.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(Item.class), PRIMED_TNT(TNTPrimed.class), ARMOR_STAND(ArmorStand.class), ENDER_CRYSTAL(EnderCrystal.class),
	MINECART(Minecart.class), CREEPER(Monster.class), SKELETON(Monster.class), SPIDER(Monster.class), ZOMBIE(Monster.class),
	WITHER(Wither.class), BAT(Ambient.class), PIG(Pig.class), SHEEP(Sheep.class), COW(Cow.class), CHICKEN(Chicken.class),
	MUSHROOM_COW(MushroomCow.class), SNOWMAN(Snowman.class), IRON_GOLEM(IronGolem.class), HORSE(Horse.class),
	RABBIT(Rabbit.class), VILLAGER(Villager.class), PLAYER(Player.class);

	private final Class<? extends Entity> clazz;

	EntityType(Class<? extends Entity> clazz) {
		this.clazz = clazz;
	}

	public Class<? extends Entity> getEntityClass() {
		return clazz;
	}
}
