/*
 * Keeps observers through weak references, each with an optional group filter. notifyObserver runs
 * an action on every live observer whose filter matches at least one changed setting, and both
 * detach and notify drop entries whose observer has been collected. A copy-on-write list lets
 * entries be removed while the loops iterate their snapshot, and every public method is
 * synchronized.
 */
package com.lanvino.common.controller.settings;

import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsObservableDelegate<T> implements IObservable<T> {

   /**
    * Copy-on-write iterators read a snapshot, so removing entries inside the for-each loops below
    * cannot throw ConcurrentModificationException.
    */
   private final List<SettingsObserverEntry> m_observers = new CopyOnWriteArrayList<SettingsObserverEntry>();
   
   @Override
   public synchronized void attachObserver(T  pObserver) {
       if(pObserver == null)
           throw new NullPointerException("observer is null");
       
       WeakReference<T> obs = new WeakReference<T>(pObserver);
       // A null group array marks an observer that hears every change.
       m_observers.add(new SettingsObserverEntry(obs, null));
   }
   
   public synchronized void attachObserver(T  pObserver, ESettingGroup[] pSettings) {
       if(pObserver == null)
           throw new NullPointerException("observer is null");
       
       WeakReference<T> obs = new WeakReference<T>(pObserver);
       // Only a weak reference is kept, so an observer with no strong reference elsewhere can be
       // collected and silently dropped.
       m_observers.add(new SettingsObserverEntry(obs, pSettings));
   }

    @Override
    public synchronized void detachObserver(T  pObserver) {
        if(pObserver == null)
            throw new NullPointerException("observer is null");
        
        for(SettingsObserverEntry e : m_observers) {
            T obs = e.mWeakReference.get();
            // Removes every entry for this observer, including duplicates, and also prunes any
            // entry whose referent is already gone.
            if(obs == null || obs == pObserver) {
                m_observers.remove(e);
            }
        }
    }
    
    public synchronized void notifyObserver(INotificationAction<T> pAction, Set<ESetting> pChanged) {
        for(SettingsObserverEntry e : m_observers) {
            T obs = e.mWeakReference.get();
            
            if(obs == null) {
                m_observers.remove(e);
                continue;
            }
            
            boolean notify = false;
            // An empty array, unlike null, matches nothing, so such an observer is never notified.
            if(e.mGroups == null)
                notify = true;
            
            if(!notify)
                outter: for(ESettingGroup g : e.mGroups){
                    for(ESetting s : pChanged) {
                        if(s.isInGroup(g)) {
                            notify = true;
                            break outter;
                        }
                    }
                }
            
            if(notify)
                pAction.execute(obs);
        }
    }


    

    /**
     * A non-static inner class, so it can use the outer type parameter T.
     */
    private class SettingsObserverEntry {
        WeakReference<T> mWeakReference;
        ESettingGroup[] mGroups;
        
        SettingsObserverEntry(WeakReference<T> pWeakReference, ESettingGroup[] pGroups){
            mWeakReference = pWeakReference;
            mGroups = pGroups;
        }
    }

}
