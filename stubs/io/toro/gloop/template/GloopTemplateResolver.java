// Gloop library stand-in, see README.
package io.toro.gloop.template;

public interface GloopTemplateResolver {
}
