/*
 * Creates the app's modules, keeps one of each, and drives their lifecycle as a single unit. The
 * one instance registers fourteen modules, each under an integer id, on the first getInstance
 * call. It keeps a TreeMap for lookup by id and a list that records registration order. load calls
 * every enabled module's load in registration order and saves a reversed copy, which unload walks
 * before emptying the registry and clearing the initialized flag. The next getInstance call
 * therefore registers new, unloaded module objects. onStart, onStop, onPause and onResume pass
 * through in registration order, and each module call reports its own exception and lets the loop
 * go on.
 */
package com.cyvotia.app351319;

import android.content.Context;

import com.cyvotia.app351319.controller.AdManager;
import com.cyvotia.app351319.controller.ConfigModule;
import com.cyvotia.app351319.controller.ConnectivityStateChecker;
import com.cyvotia.app351319.controller.DatabaseModule;
import com.cyvotia.app351319.controller.DisplayModule;
import com.cyvotia.app351319.controller.FeedModule;
import com.cyvotia.app351319.controller.FlurryModule;
import com.cyvotia.app351319.controller.ImageModule;
import com.cyvotia.app351319.controller.LinkHandler;
import com.cyvotia.app351319.controller.MessageDispatcher;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.controller.Module;
import com.cyvotia.app351319.controller.CacheStorageModule;
import com.cyvotia.app351319.controller.SessionModule;
import com.cyvotia.app351319.controller.ViewModule;
import com.cyvotia.app351319.error.AppLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ServiceManager implements Module {
   /**
    * Each id is only a TreeMap key. Registration order, not id order, sets lifecycle order:
    * DATABASE (130) is registered sixth, after IMAGE (50) and before MESSAGE (60).
    */
   public static int SERVICE_ID_METRICS      = 10;
   private static int SERVICE_ID_DISPLAY     = 20;
   private static int SERVICE_ID_CONFIG   = 30;
   private static int SERVICE_ID_CACHE_STORAGE  = 40;
   private static int SERVICE_ID_IMAGE    = 50;
   private static int SERVICE_ID_MESSAGE  = 60;
   private static int SERVICE_ID_SECTION  = 70;
   private static int SERVICE_ID_AD   = 80;
   private static int SERVICE_ID_FLURRY   = 90;
   private static int SERVICE_ID_VIEW   = 100;
   private static int SERVICE_ID_SESSION   = 110;
   private static int SERVICE_ID_CONNECTIVITY  = 120;
   private static int SERVICE_ID_DATABASE  = 130;
   private static int SERVICE_ID_FEED  = 140;

   /**
    * The instance exists from class load, but its registry stays empty until the first getInstance
    * call.
    */
   private static ServiceManager instance   = new ServiceManager();

   /**
    * Keys are autoboxed Integer ids, and each maps to one module object.
    */
   private Map     servicesById;
   /**
    * servicesInOrder drives load and the four pass-through callbacks; servicesReversed is rebuilt
    * at each load and read only by unload.
    */
   private List    servicesInOrder, servicesReversed;
   private boolean initialized;

   private ServiceManager() {
      servicesById      = new TreeMap();
      servicesInOrder   = Collections.synchronizedList( new LinkedList() );
      servicesReversed  = Collections.synchronizedList( new LinkedList() );
      initialized       = false;
   }

   public final static ServiceManager getInstance() {
      // This is true on the first call and again after every unload, so those are the moments new
      // module objects are created.
      if ( !instance.initialized ) {
         instance.registerService( SERVICE_ID_METRICS,     new MetricsModule() );
         instance.registerService( SERVICE_ID_DISPLAY,     new DisplayModule() );
         instance.registerService( SERVICE_ID_CONFIG,   new ConfigModule() );
         instance.registerService( SERVICE_ID_CACHE_STORAGE,  new CacheStorageModule() );
         instance.registerService( SERVICE_ID_IMAGE,    new ImageModule() );
         instance.registerService( SERVICE_ID_DATABASE,   new DatabaseModule() );
         instance.registerService( SERVICE_ID_MESSAGE,  new MessageDispatcher() );
         instance.registerService( SERVICE_ID_SECTION,  new LinkHandler() );
         instance.registerService( SERVICE_ID_AD,   new AdManager() );
         instance.registerService( SERVICE_ID_FLURRY,   new FlurryModule() );
         instance.registerService( SERVICE_ID_VIEW,new ViewModule() );
         instance.registerService( SERVICE_ID_SESSION,   new SessionModule() );
         instance.registerService( SERVICE_ID_CONNECTIVITY,   new ConnectivityStateChecker() );
         instance.registerService( SERVICE_ID_FEED,     new FeedModule() );
         instance.initialized = true;
      }
      return instance;
   }

   /**
    * As a Module itself, the manager always reports itself enabled.
    */
   public final boolean
   isEnabled() {
      return true;
   }

   /**
    * Each typed getter casts findService's result to the class getInstance registers under that
    * id. It returns null only if the id is absent from the map.
    */
   public final MetricsModule getMetricsService() {
      return (MetricsModule) findService( SERVICE_ID_METRICS );
   }

   public final DisplayModule getDisplayService() {
      return (DisplayModule) findService( SERVICE_ID_DISPLAY );
   }

   public final ConfigModule getConfigService() {
      return (ConfigModule) findService( SERVICE_ID_CONFIG );
   }

   public final CacheStorageModule getCacheStorageService() {
      return (CacheStorageModule) findService( SERVICE_ID_CACHE_STORAGE );
   }

   public final ImageModule getImageService() {
      return (ImageModule) findService( SERVICE_ID_IMAGE );
   }

   public final MessageDispatcher getMessageService() {
      return (MessageDispatcher) findService( SERVICE_ID_MESSAGE );
   }

   public final LinkHandler getSectionService() {
      return (LinkHandler) findService( SERVICE_ID_SECTION );
   }

   public final AdManager getAdService() {
      return (AdManager) findService( SERVICE_ID_AD );
   }

   public final FlurryModule getFlurryService() {
      return (FlurryModule) findService( SERVICE_ID_FLURRY );
   }

   public final ViewModule getViewService() {
      return (ViewModule) findService( SERVICE_ID_VIEW );
   }

   public final ConnectivityStateChecker getConnectivityService() {
      return (ConnectivityStateChecker) findService( SERVICE_ID_CONNECTIVITY );
   }

   public final DatabaseModule getDatabaseService() {
      return (DatabaseModule) findService( SERVICE_ID_DATABASE );
   }
   
   public final FeedModule getFeedService() {
      return (FeedModule) findService( SERVICE_ID_FEED );
   }

   private void
   registerService( int id, Module module ) {
      servicesById.put( id, module );
      servicesInOrder.add( module );
   }

   public final Module
   findService( int id ) {
      return (Module) servicesById.get( id );
   }

   public final synchronized void
   load( Context context ) {
      // The reverse copy is taken from the same list load is about to walk, so unload mirrors it:
      // FEED is unloaded first and METRICS last.
      servicesReversed.clear();
      servicesReversed.addAll( servicesInOrder );
      Collections.reverse( servicesReversed );
      for ( Iterator it = servicesInOrder.iterator(); it.hasNext(); ) {
         Module module = (Module) it.next();
         try {
            // A disabled module is skipped entirely, with no log line and no load call.
            if ( module.isEnabled() ) {
               MetricsModule.getLogger().info( "Creating " + module.getClass().getSimpleName() );
               module.load( context );
            }
         }
         catch ( Exception e ) {
            AppLog.reportException( e );
         }
      }
      MetricsModule.getLogger().info( "System Manager Created" );
   }

   public final synchronized void
   unload( Context context ) {
      // This walks the copy made by the last load. If load never ran, the copy is empty and no
      // module's unload is called, though the registry is still cleared.
      for ( Iterator it = servicesReversed.iterator(); it.hasNext(); ) {
         Module module = (Module) it.next();
         try {
            if ( module.isEnabled() ) {
               MetricsModule.getLogger().info( "Destroying " + module.getClass().getSimpleName() );
               module.unload( context );
            }
         }
         catch ( Exception e ) {
            AppLog.reportException( e );
         }
      }
      // Once emptied, the map yields null until getInstance re-registers. The initialized flag
      // being false makes getInstance do that on its next call. servicesReversed is left as is
      // until the next load rebuilds it.
      servicesById.clear();
      servicesInOrder.clear();
      initialized = false;
      MetricsModule.getLogger().info( "System Manager Destroyed" );
   }

   public final synchronized void
   onStart( Context context ) {
      // Start, stop, pause and resume all use registration order. Only unload goes in reverse.
      for ( Iterator it = servicesInOrder.iterator(); it.hasNext(); ) {
         Module module = (Module) it.next();
         try {
            if ( module.isEnabled() ) {
               module.onStart( context );
            }
         }
         catch ( Exception e ) {
            AppLog.reportException( e );
         }
      }
   }

   public final synchronized void
   onStop( Context context ) {
      for ( Iterator it = servicesInOrder.iterator(); it.hasNext(); ) {
         Module module = (Module) it.next();
         try {
            if ( module.isEnabled() ) {
               module.onStop( context );
            }
         }
         catch ( Exception e ) {
            AppLog.reportException( e );
         }
      }
   }

   public final synchronized void
   onPause( Context context ) {
      for ( Iterator it = servicesInOrder.iterator(); it.hasNext(); ) {
         Module module = (Module) it.next();
         try {
            if ( module.isEnabled() ) {
               module.onPause( context );
            }
         }
         catch ( Exception e ) {
            AppLog.reportException( e );
         }
      }
   }

   public final synchronized void
   onResume( Context context ) {
      for ( Iterator it = servicesInOrder.iterator(); it.hasNext(); ) {
         Module module = (Module) it.next();
         try {
            if ( module.isEnabled() ) {
               module.onResume( context );
            }
         }
         catch ( Exception e ) {
            AppLog.reportException( e );
         }
      }
   }
}
