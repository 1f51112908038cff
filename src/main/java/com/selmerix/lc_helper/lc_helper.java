/*
 * Mod entry point. It creates a deferred item register holding the single selector item that
 * SelectionRenderer checks for, and attaches that register plus two setup listeners to the mod
 * event bus. SELECTOR can only be resolved after the bus has fired registration for the attached
 * register.
 */
package com.selmerix.lc_helper;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("lc_helper")
public class lc_helper {
    
    public static final String MOD_ID = "lc_helper";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
        ForgeRegistries.ITEMS, MOD_ID
    );

    // Кристалл выделения как единственный предмет
    public static final RegistryObject<Item> SELECTOR = ITEMS.register("selector",
        () -> new Item(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.RARE)
        )
    );
    
    public lc_helper() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register config
        Config.register();
        
        // Register event listeners
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::clientSetup);
        
        // Attaching the register to the mod bus is what gets SELECTOR registered, and get() relies
        // on that.
        ITEMS.register(modEventBus);
    }
    
    /**
     * Both setup listeners only print a message and the pack ID read from Config.
     */
    private void setup(final FMLCommonSetupEvent event) {
        System.out.println("Common Setup for LC Helper Mod!");
        
        // Access config values at runtime
        System.out.println("Pack ID from config: " + Config.getPackId());
    }
    
    private void clientSetup(final FMLClientSetupEvent event) {
        System.out.println("Client Setup for LC Helper Mod!");
        
        System.out.println("Pack ID from config: " + Config.getPackId());
    }
}
