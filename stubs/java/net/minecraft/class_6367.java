// Stand-in for Minecraft 1.21.1's SimpleFramebuffer (class_6367): nothing is rendered here.
package net.minecraft;

public class class_6367 {
}
