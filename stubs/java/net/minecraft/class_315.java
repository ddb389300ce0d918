// Stand-in for Minecraft 1.21.1's GameOptions (class_315): the perspective and the GUI scale (0 = auto).
package net.minecraft;

public class class_315 {
    private final class_7172<Integer> guiScale = new class_7172<>(0);
    private class_5498 perspective = class_5498.FIRST_PERSON;

    public class_5498 method_31044() {
        return this.perspective;
    }

    public void setPerspective(class_5498 perspective) {
        this.perspective = perspective;
    }

    public class_7172<Integer> method_42474() {
        return this.guiScale;
    }
}
