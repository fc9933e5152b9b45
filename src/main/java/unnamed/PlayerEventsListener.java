/*
 * Refreshes the four refreshers held in a PlayerComponents each time the player reports a batch of
 * events, always in the order state, controls, progress, tracks; the player and event set are not
 * read.
 */
package unnamed;

public final class PlayerEventsListener implements PlayerListener {
   public final PlayerComponents holder;

   public PlayerEventsListener(PlayerComponents holder) {
      this.holder = holder;
   }

   @Override
   public final void onEvents(PlayerHandle player, KeyWrapper events) {
      // Casts each component to its refresher type, so holder must be filled before events arrive.
      PlayerComponents components = this.holder;
      ((PlayerStateRefresher)components.stateRefresher).refresh();
      ((PlayerControlsRefresher)components.controlsRefresher).refresh();
      ((PlayerProgressRefresher)components.progressRefresher).refresh();
      ((PlayerTracksRefresher)components.tracksRefresher).refresh();
   }
}
