package me.QuavoTra.SMP_Hardcore;

import java.io.IOException;
import java.util.TimerTask;
import java.util.logging.Logger;

//
// Iron Revive Cooldown, One Minute Off Each Run
//
public class Timers extends TimerTask {
    Logger log = Logger.getLogger("Minecraft");
    private String _objectName;

    Timers(String objectName) {
        _objectName = objectName;

    }

    /**
     * Each run lowers every top-level player's Time by one until it reaches 0, then saves. A Time
     * of 30 reaches 0 after 30 one-minute runs.
     */
    public void run() {

        for(String name : SMP_Hardcore.Playerconfig.getKeys(false)) {
            int Time = SMP_Hardcore.Playerconfig.getInt(name+".Time");
            //Time above 0 = minutes left before an iron block can revive them again
            if (Time > 0) {
                SMP_Hardcore.Playerconfig.set(name+".Time", Time - 1);
            }
        }
        try {
            SMP_Hardcore.Playerconfig.save(SMP_Hardcore.PlayersInfo);
        } catch (IOException e) {
            log.severe("Faied To Save Player File [Timers]");
        }
    }

}
