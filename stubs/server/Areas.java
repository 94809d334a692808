// Part of the stand-in for the app's server (see StubServer): the areas of paths it answers, and the files it serves.
package server;

import java.io.File;
import java.nio.file.Files;

final class Areas {

    private Areas() {
    }

    static void register(StubServer server) {
        // covers and avatars: the one placeholder image beside the seed files
        server.on("static/cover.png", call -> new StubServer.Raw("image/png",
                Files.readAllBytes(new File(call.store.dataDir(), "cover.png").toPath())));
        StartAndAccount.register(server);
        HomeAndAudiobooks.register(server);
        Listening.register(server);
        ReadingAndLearning.register(server);
        Social.register(server);
        Membership.register(server);
        Activities.register(server);
    }
}
